package tv.calbeto.android.play.apiv3.responses.impls;

import com.google.gson.annotations.SerializedName;

/**
 * The payment item state answer: status 1 means the item is paid (validated), with a reason.
 */
public class PaymentResponse {
    @SerializedName("itemstate")
    private ItemState itemstate;

    public ItemState getItemstate() {
        return itemstate;
    }

    public static class ItemState {
        @SerializedName("status")
        private int status;
        @SerializedName("reason")
        private String reason;

        public int getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }
    }
}
