package tv.calbeto.android.play.use_cases.payment_item_state;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

/**
 * Parameters of the payment item state call: the item, its stream type and whether the API may
 * perform the purchase transaction if possible (1) or only report the state (0).
 */
public class PaymentItemStateParamsBuilder extends ParamsBuilder {

    public Map<String, String> build(int mediaID, Streamtype streamtype, int performTransaction) {
        addParam(item, mediaID);
        addParam(ParamsBuilder.streamtype, streamtype.name());
        addParam(performTransactionIfPossible, performTransaction);
        return getParams();
    }
}
