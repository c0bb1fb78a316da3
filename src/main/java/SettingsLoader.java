/*
 * Treats each named record store as holding one record. readRecord returns record 1 or null,
 * writeRecord overwrites record 1 or adds it, and every call opens and then closes the store.
 */
import javax.microedition.rms.RecordStore;

/**
 * The record stores of the game: STORE holds the saved game (Game.save), one record.
 */
public class SettingsLoader {
    public static final String STORE = "save";

    /**
     * True when a saved game exists.
     */
    public boolean readFlag() {
        // With false, openRecordStore throws for a store that doesn't exist yet. readRecord turns
        // that into null, so this gives false.
        return readRecord(STORE) != null;
    }

    /**
     * The store's record, or null when there is none.
     */
    public static byte[] readRecord(String store) {
        try {
            RecordStore records = RecordStore.openRecordStore(store, false);
            // Record IDs start at 1, so a store's first and only record is ID 1.
            byte[] data = records.getNumRecords() > 0 ? records.getRecord(1) : null;
            records.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the store's record with data. Errors are printed.
     */
    public static void writeRecord(String store, byte[] data) {
        try {
            RecordStore records = RecordStore.openRecordStore(store, true);
            if (records.getNumRecords() > 0) {
                records.setRecord(1, data, 0, data.length);
            } else {
                records.addRecord(data, 0, data.length);
            }
            records.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
