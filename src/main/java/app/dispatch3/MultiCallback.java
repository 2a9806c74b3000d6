/*
 * Packs a target, two arguments and a variant into one object that serves several callback
 * interfaces, and each method casts the fields to the types it needs before forwarding them. Its
 * largest path, apply, works on an SQLite events database. With variant 3 it runs two SQL strings
 * supplied by the caller and purges events with 16 or more attempts. With any other variant it
 * stores one EventRecord with its transport context, chunked payload and metadata, and returns the
 * new row id, or -1 when storage is full. The remaining methods forward an API response, a
 * shared-preferences write, a cancelled load, a session command and a layout click.
 */
package app.dispatch3;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;

import app.consumer.ValueConsumer;
import app.emitter.ResultListener;
import app.encoding.Encoding;
import app.transport.EventRecord;
import app.transport.TransportContext;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import app.metrics.ClientMetrics;
import app.events.SharedPrefsEvents;
import app.util.Action;
import app.util.ListenerSet;
import app.persistence.ContextCleaner;
import app.persistence.EventStore;
import app.persistence.StoreConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.priority.PriorityMapping;
import app.source.LoadEventInfo;
import app.source.MediaLoadData;

public final class MultiCallback implements ListenerSet.Event, androidx.media3.session.d0_2.i_2, Action, EventStore.Function, ResultListener, ValueConsumer, NexxLayout.OnClickListener {
    /**
     * Read only by apply: 3 selects the cleanup branch and every other value selects the insert
     * branch.
     */
    public final int variant;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public MultiCallback(Object target, Object firstArg, Object secondArg, int variant) {
        this.variant = variant;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Passes both transaction handlers and the response to APIManager.a; variant is ignored.
     */
    @Override // app.util.Action, app.consumer.ValueConsumer
    public final void accept(Object response) {
        APIManager.a((APIManager) this.target, (TransactionHandler) this.firstArg, (TransactionHandler) this.secondArg, (ApiResponse) response);
    }

    @Override // app.persistence.EventStore.Function
    public final Object apply(Object input) {
        // Initial next_request_ms for a transport context created during an insert.
        Integer num = 0;
        switch (this.variant) {
            case 3:
                EventStore eventStore = (EventStore) this.target;
                String statementSql = (String) this.firstArg;
                String querySql = (String) this.secondArg;
                SQLiteDatabase database = (SQLiteDatabase) input;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                eventStore.getClass();
                // The statement in firstArg runs first, then the query in secondArg whose rows go
                // to ContextCleaner, and the purge of events with 16 or more attempts runs last.
                database.compileStatement(statementSql).execute();
                EventStore.readRows(database.rawQuery(querySql, null), new ContextCleaner(eventStore, 0));
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            default:
                EventStore eventStore2 = (EventStore) this.target;
                EventRecord eventRecord = (EventRecord) this.firstArg;
                TransportContext transportContext = (TransportContext) this.secondArg;
                SQLiteDatabase eventsDatabase = (SQLiteDatabase) input;
                Encoding encoding2 = EventStore.DEFAULT_ENCODING;
                // Size is page_count times page_size, read from the store's own database. For
                // example, 1000 pages of 4096 bytes give 4,096,000 bytes. At or above
                // maxStorageBytes the event is counted once as CACHE_FULL and -1 is returned
                // before anything is written.
                long pageCount = eventStore2.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long databaseSize = eventStore2.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                StoreConfig storeConfig = eventStore2.config;
                if (databaseSize >= storeConfig.maxStorageBytes()) {
                    eventStore2.recordDroppedEvents(1L, ClientMetrics.DropReason.CACHE_FULL, eventRecord.transportName());
                    return -1L;
                }
                long contextId;
                // Reuses the id of a matching transport context. Otherwise it inserts one with its
                // priority mapped to an integer and next_request_ms set to 0, and Base64-encodes
                // the extras with default flags only when they are present.
                Long findContextId = EventStore.findContextId(eventsDatabase, transportContext);
                if (findContextId != null) {
                    contextId = findContextId.longValue();
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", transportContext.backendName());
                    contentValues.put("priority", Integer.valueOf(PriorityMapping.toValue(transportContext.priority())));
                    contentValues.put("next_request_ms", num);
                    if (transportContext.extras() != null) {
                        contentValues.put("extras", Base64.encodeToString(transportContext.extras(), 0));
                    }
                    contextId = eventsDatabase.insert("transport_contexts", null, contentValues);
                }
                int maxPayloadBytes = storeConfig.maxPayloadBytes();
                byte[] bytes = eventRecord.payload().bytes;
                // A payload exactly maxPayloadBytes long is still stored inline. A longer one
                // leaves an empty payload column and is written as chunks.
                boolean inline = bytes.length <= maxPayloadBytes;
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("context_id", Long.valueOf(contextId));
                contentValues2.put("transport_name", eventRecord.transportName());
                contentValues2.put("timestamp_ms", Long.valueOf(eventRecord.timestampMs()));
                contentValues2.put("uptime_ms", Long.valueOf(eventRecord.uptimeMs()));
                contentValues2.put("payload_encoding", eventRecord.payload().encoding.name);
                contentValues2.put("code", eventRecord.code());
                contentValues2.put("num_attempts", (Integer) 0);
                contentValues2.put("inline", Boolean.valueOf(inline));
                contentValues2.put("payload", inline ? bytes : new byte[0]);
                // The events row goes in first because its id keys the chunk rows and metadata
                // rows.
                long insert = eventsDatabase.insert("events", null, contentValues2);
                if (!inline) {
                    // Payloads above the size limit are split into numbered chunks
                    int ceil = (int) Math.ceil((double) bytes.length / maxPayloadBytes);
                    // For example, 10,000 bytes with a 4096 limit give ceil(2.44) = 3 chunks. They
                    // cover bytes 0–4095, 4096–8191 and 8192–9999 and take sequence numbers 1 to
                    // 3; the last chunk is cut at the payload end.
                    for (int sequence = 1; sequence <= ceil; sequence++) {
                        byte[] copyOfRange = Arrays.copyOfRange(bytes, (sequence - 1) * maxPayloadBytes, Math.min(sequence * maxPayloadBytes, bytes.length));
                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.put("event_id", Long.valueOf(insert));
                        contentValues3.put("sequence_num", Integer.valueOf(sequence));
                        contentValues3.put("bytes", copyOfRange);
                        eventsDatabase.insert("event_payloads", null, contentValues3);
                    }
                }
                // Writes one event_metadata row per entry; an empty map writes none.
                for (Map.Entry entry : Collections.unmodifiableMap(eventRecord.metadata()).entrySet()) {
                    ContentValues contentValues4 = new ContentValues();
                    contentValues4.put("event_id", Long.valueOf(insert));
                    contentValues4.put("name", (String) entry.getKey());
                    contentValues4.put("value", (String) entry.getValue());
                    eventsDatabase.insert("event_metadata", null, contentValues4);
                }
                return Long.valueOf(insert);
        }
    }

    @Override // app.emitter.ResultListener
    public final void subscribe(SharedPrefsEvents.Listener listener) {
        SharedPreferencesWrapper.runPutString((SharedPreferencesWrapper) this.target, (String) this.firstArg, (String) this.secondArg, listener);
    }

    /**
     * Uses target as the event time and the two arguments as load info and media data; variant is
     * ignored.
     */
    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onLoadCanceled((AnalyticsListener.EventTime) this.target, (LoadEventInfo) this.firstArg, (MediaLoadData) this.secondArg);
    }

    /**
     * Converts the command in firstArg with toBundle and passes it, the sequence number and the
     * Bundle from secondArg to Z on the session, with null as the first argument.
     */
    @Override // androidx.media3.session.d0_2.i_2
    public final void b(androidx.media3.session.h_2 session, int sequence) throws RemoteException {
        androidx.media3.session.d0_2 controller = (androidx.media3.session.d0_2) this.target;
        androidx.media3.session.n0_2 command = (androidx.media3.session.n0_2) this.firstArg;
        Bundle bundle = (Bundle) this.secondArg;
        controller.getClass();
        Bundle commandBundle = command.toBundle();
        controller.getClass();
        session.Z(null, sequence, commandBundle, bundle);
    }

    @Override // tv.calbeto.android.play.control.NexxLayout.OnClickListener
    public final void onClick() {
        PlayerLogicStateMachine.U((PlayerLogicStateMachine) this.target, (boolean[]) this.firstArg, (Media) this.secondArg);
    }
}
