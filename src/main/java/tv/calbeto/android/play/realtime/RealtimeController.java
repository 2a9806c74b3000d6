/*
 * Listens to a Firebase Realtime Database node for newly added messages and forwards fresh
 * playback-state messages for the currently bound media to one registered handler. The constructor
 * sets up a named FirebaseApp and attaches a child listener. Each added child is mapped to a
 * RealtimeMessage and given a payload if it has none. processNewChild then filters it by age,
 * global id and context, and replyCallback passes the state string on. setCurrentMedia and
 * listenToEventWith supply the state this filter reads, and stop deletes the named app.
 */
package tv.calbeto.android.play.realtime;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.Utils;

public class RealtimeController {
    public static final String MESSAGE_PLAYBACKSTATE = "playbackState";
    private static final String TAG = "RealtimeController";
    /**
     * Media whose global id incoming messages must match; while it is null, every message is only
     * logged and then dropped.
     */
    private Media currentMedia;
    private RealtimeEventHandler realtimeEventHandler;
    private Boolean isFirstEvent = true;

    public RealtimeController(Context context) {
        Utils.log(TAG, "INITING REALTIME CONTROLLER");

        // Any failure during setup is only printed, which leaves the controller with no listener.
        // initializeApp throws if an app of this name already exists, so stop must run before
        // another controller is built.
        try {
            FirebaseApp.initializeApp(context,
                    new FirebaseOptions.Builder()
                            .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                            .setApiKey(GlobalPlayerSettings.getInstance().firebaseToken)
                            .setDatabaseUrl("https://realtime-db.example")
                            .build(),
                    "arc-nexxplay");

            FirebaseApp app = FirebaseApp.getInstance("arc-nexxplay");

            // Firebase requires persistence to be set before any other use of this database
            // instance, so this call comes before getReference.
            FirebaseDatabase.getInstance(app).setPersistenceEnabled(false);
            DatabaseReference myRef = FirebaseDatabase.getInstance(app).getReference("arc-play");

            ChildEventListener childEventListener = new ChildEventListener() {
                // Firebase calls this once for each child already stored when the listener
                // attaches, and then once for each new child. processNewChild's age check is what
                // keeps those older messages from reaching the handler.
                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                    RealtimeMessage message = snapshot.getValue(RealtimeMessage.class);
                    if (message != null) {
                        // When the mapped fields carry no payload, it is rebuilt from the raw
                        // snapshot; for contexts other than playback state it stays null.
                        if (!message.hasPayload()) {
                            message.setPayload(snapshot);
                        }
                        processNewChild(message);
                    }
                }

                @Override
                public void onChildChanged(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(DataSnapshot snapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onCancelled(DatabaseError error) {

                }
            };
            myRef.addChildEventListener(childEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void processNewChild(RealtimeMessage message) {
        Utils.log(TAG, "NEW EVENT WITH CONTEXT " + message.getContext() + " ARRIVED FOR " + message.getStreamtype() + "/" + message.getItem() + " (" + message.getGid() +  ") AT " + message.getTime());

        if (currentMedia != null) {
            // Converted to seconds to match the message time. With now at 1000, a message at 996
            // (age 4) passes and one at 994 (age 6) is skipped; a time in the future gives a
            // negative age and also passes.
            long now = System.currentTimeMillis() / 1000;

            // Only handle events that are at most 5 seconds old
            if ((now - message.getTime()) <= 5) {
                // Check if the rt message's gid matches with currently bound gid
                if (message.getGid() == currentMedia.getGlobalId()) {
                    Utils.log(TAG, "EVENT HANDLES CURRENT MEDIA!");
                    // Only playback-state messages reach the handler; other contexts for the bound
                    // media are logged and dropped, and the state is an empty string when the
                    // payload lacks it.
                    if (message.getContext().equals(MESSAGE_PLAYBACKSTATE)){
                        replyCallback(message.getContext(), message.getPayloadInfo("state"));
                    }
                }
            } else {
                Utils.log(TAG, "SKIPPING EVENT");
            }
            isFirstEvent = false;
        }
    }

    /**
     * Without a registered handler the event is silently dropped.
     */
    private void replyCallback(String context, String value){
        if (realtimeEventHandler != null) {
            realtimeEventHandler.onEvent(context, value);
        }
    }

    /**
     * Holds a single handler; a later call replaces the earlier one.
     */
    public void listenToEventWith(RealtimeEventHandler realtimeEventHandler){
        this.realtimeEventHandler = realtimeEventHandler;
    }

    /**
     * playMode is used only for the log line, but it is dereferenced whenever media is non-null;
     * passing null media clears the binding.
     */
    public void setCurrentMedia(Media currentMedia, PlayMode playMode){
        this.currentMedia = currentMedia;
        if (currentMedia != null) {
            Utils.log(TAG, "SETTING MEDIA TO " + currentMedia.getId() + " (" + currentMedia.getGlobalId() + ") / " + playMode.name());
        }
    }

    /**
     * Deletes the app created in the constructor, which ends its listeners; getInstance throws if
     * that app was never created or was already deleted.
     */
    public void stop() {
        FirebaseApp app = FirebaseApp.getInstance("arc-nexxplay");
        app.delete();
    }

}
