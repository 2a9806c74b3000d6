/*
 * Maps its input according to its kind. Kind 0 wraps ArticleArgs in an ArticleTimeItem, which
 * RessortDataLoader uses for image size 2. Any other kind returns a Config's ticker.
 */
package app.ressort;

import com.fenrevia.noz_shz.data.app.model.config.Config;

import items.ArticleArgs;
import items.ArticleTimeItem;

public final class ResultMapper implements io.reactivex.functions.Function<Object, Object> {
    public final int kind;

    public ResultMapper(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                return new ArticleTimeItem((ArticleArgs) object);
            }
            default: {
                return ((Config) object).ticker;
            }
        }
    }
}
