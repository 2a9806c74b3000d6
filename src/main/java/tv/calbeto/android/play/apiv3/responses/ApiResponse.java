package tv.calbeto.android.play.apiv3.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API v3 answer: the metadata (status, error hint, processing time) and the
 * result of the type T the call asked for.
 */
public class ApiResponse<T> {
    @SerializedName("metadata")
    private MetaData metadata;
    @SerializedName("result")
    private T result;

    public ApiResponse() {
    }

    /**
     * Wraps a result that did not come from the network (a cached or saved one) as a successful
     * answer.
     */
    public ApiResponse(T result) {
        this.result = result;
        this.metadata = new MetaData();
        this.metadata.setStatus(200);
    }

    public MetaData getMetadata() {
        return metadata;
    }

    public T getResult() {
        return result;
    }

    public void setMetadata(MetaData metadata) {
        this.metadata = metadata;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
