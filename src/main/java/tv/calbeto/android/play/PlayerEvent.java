/*
 * Wraps a player event as a string-keyed body map, pre-filled with defaults for each known key and
 * then overwritten by the caller's entries. The typed getters read the body back. Numeric keys are
 * parsed from toString into an int, text keys return toString or null, and data comes back as a
 * map.
 */
package tv.calbeto.android.play;

import java.util.HashMap;
import java.util.Map;

public class PlayerEvent implements NexxPLAYNotification.IPlayerEvent {

    public static final String DATA = "data";
    public static final String EVENT = "event";
    public static final String EXTERNAL_REFERENCE = "externalReference";
    public static final String GLOBAL_ID = "global_id";
    public static final String MEDIA_ID = "mediaID";
    public static final String MEDIA_INDEX = "mediaIndex";
    public static final String PLAYER_CONTAINER = "playerContainer";
    public static final String PLAYER_INDEX = "playerIndex";
    public static final String PLAYER_MODE = "playerMode";
    public static final String REMOTE_DEVICE = "remoteDevice";
    public static final String STREAMTYPE = "streamtype";

    private final Map<String, Object> body;

    @SuppressWarnings("serial")
    public PlayerEvent(Map<String, Object> bodyParams) {
        // The defaults make every listed key present. DATA starts as null, so getData falls back
        // to an empty map unless data is supplied.
        final Map<String, Object> body = new HashMap<String, Object>() {

            {
                put(EVENT, "");
                put(MEDIA_ID, 0);
                put(GLOBAL_ID, 0);
                put(MEDIA_INDEX, 0);
                put(STREAMTYPE, "");
                put(PLAYER_MODE, "");
                put(PLAYER_INDEX, 0);
                put(PLAYER_CONTAINER, "");
                put(REMOTE_DEVICE, "");
                put(DATA, null);
            }
        };
        for (Map.Entry<String, Object> obj : bodyParams.entrySet()) {
            String key = obj.getKey();
            Object value = obj.getValue();
            // Unlike NexxPLAYEnvironment, null values are copied too and replace the default. For
            // example, mediaID=null makes getMediaID return 0, and event=null makes getEvent
            // return null. Unknown keys are kept.
            body.put(key, value);
        }
        this.body = body;
    }

    private int getBodyIntValue(String key) {
        Object obj = getBody().get(key);
        if (obj != null) {
            // Accepts an Integer or a numeric String such as "42"; a value such as "4.2" throws
            // NumberFormatException.
            return Integer.parseInt(obj.toString());
        }
        return 0;
    }

    private String getBodyStringValue(String key) {
        Object obj = getBody().get(key);
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    @Override
    public Map<String, Object> getBody() {
        // Returns the live map, so changes made by a caller show up in later getter calls.
        return this.body;
    }

    @Override
    public Map<Object, Object> getData() {
        Object data = body.get(DATA);
        if (data != null) {
            try {
                // A non-Map value such as a String fails this cast and yields an empty map. A Map
                // is returned as is, without copying, and the types of its entries are not
                // checked.
                return (Map<Object, Object>) data;
            } catch (Exception e) {
                return new HashMap<>();
            }
        }
        return new HashMap<>();
    }

    @Override
    public String getEvent() {
        Object obj = getBody().get(EVENT);
        if (obj != null) {
            // When no event was supplied, this returns the default "" rather than null.
            return obj.toString();
        }
        return null;
    }

    @Override
    public int getGlobalID() {
        return getBodyIntValue(GLOBAL_ID);
    }

    @Override
    public int getMediaID() {
        return getBodyIntValue(MEDIA_ID);
    }

    @Override
    public int getMediaIndex() {
        return getBodyIntValue(MEDIA_INDEX);
    }

    @Override
    public String getPlayerContainer() {
        String playerContainer = getBodyStringValue(PLAYER_CONTAINER);
        return playerContainer;
    }

    @Override
    public int getPlayerIndex() {
        return getBodyIntValue(PLAYER_INDEX);
    }

    @Override
    public String getPlayerMode() {
        return getBodyStringValue(PLAYER_MODE);
    }

    @Override
    public String getRemoteDevice() {
        return getBodyStringValue(REMOTE_DEVICE);
    }

    @Override
    public String getStreamtype() {
        return getBodyStringValue(STREAMTYPE);
    }

}
