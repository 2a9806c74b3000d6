package tv.calbeto.android.play.apiv3.responses;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type ApiResponse&lt;T&gt; for a T known only at run time, so Gson can parse the result
 * field as T.
 */
public class ResponseType implements ParameterizedType {
    private final Type resultType;

    public ResponseType(Type resultType) {
        this.resultType = resultType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{resultType};
    }

    @Override
    public Type getRawType() {
        return ApiResponse.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
