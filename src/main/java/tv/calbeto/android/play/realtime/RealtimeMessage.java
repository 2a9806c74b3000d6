/*
 * Holds one realtime message as mapped from a database snapshot: its context, stream type, item,
 * global id, timestamp and an optional key-value payload that the controller reads.
 */
package tv.calbeto.android.play.realtime;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;

import tv.calbeto.android.play.util.Utils;

/**
 * Properties in the snapshot that have no matching field are ignored during mapping instead of
 * causing an error.
 */
@IgnoreExtraProperties
class RealtimeMessage {
    private static final String TAG = "RealtimeMessage";
    protected String context;
    protected int domain;
    protected long time;
    protected HashMap<String, Object> payload;
    protected String streamtype;
    protected int item;
    protected int gid;


    public RealtimeMessage(String context, int domain, long time, String streamtype, int item, int gid, HashMap<String, Object> payload) {
        this.context = context;
        this.streamtype = streamtype;
        this.domain = domain;
        this.item = item;
        this.gid = gid;
        this.payload = payload;
        this.time = time;
    }

    /**
     * Firebase needs this no-argument constructor to map snapshots onto the class.
     */
    public RealtimeMessage(){}

    public String getContext() {
        return context;
    }

    public int getDomain() {
        return domain;
    }

    public int getGid() {
        return gid;
    }

    public int getItem() {
        return item;
    }

    /**
     * Returns the string form of the payload value, or an empty string when the payload is null or
     * lacks the key.
     */
    public String getPayloadInfo(String key){
        String retval = "";
        if (payload != null) {
            if (payload.containsKey(key)) {
                retval = payload.get(key).toString();
            }
        } else {
            Utils.log(TAG, "PAYLOAD IS NULL");
        }
        return retval;
    }

    public String getStreamtype() {
        return streamtype;
    }

    public long getTime() {
        return time;
    }

    public Boolean hasPayload() {
        return payload != null;
    }

    /**
     * Only playback-state messages get a payload, built from the data/state child. If that value
     * is missing, the payload stays null; a non-string value makes the cast fail, which is printed
     * and leaves the payload unchanged.
     */
    public void setPayload(DataSnapshot snapshot){
        if (getContext().equals(RealtimeController.MESSAGE_PLAYBACKSTATE)) {
            try {
                DataSnapshot data = snapshot.child("data");
                String state = (String) data.child("state").getValue();
                if (state != null) {
                    this.payload = new HashMap<>();
                    this.payload.put("state", state);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
