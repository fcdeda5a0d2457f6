import javax.microedition.rms.RecordStore;

/**
 * Stand-in for the record store helper library that M calls: stores of strings over
 * javax.microedition.rms. None throws; a failure does nothing.
 */
public class RS {

    /** Opens the store, creating it; null when that fails. */
    public static RecordStore j(String name) {
        try {
            return RecordStore.openRecordStore(name, true);
        } catch (Exception exception) {
            return null;
        }
    }

    /** Its number of records. */
    public static int j(RecordStore store) {
        try {
            return store.getNumRecords();
        } catch (Exception exception) {
            return 0;
        }
    }

    /** Record n as a String, "" where there is none. */
    public static String j(RecordStore store, int n) {
        try {
            byte[] data = store.getRecord(n);
            return data == null ? "" : new String(data);
        } catch (Exception exception) {
            return "";
        }
    }

    /** Adds a record. */
    public static void L(RecordStore store, String text) {
        try {
            byte[] data = text.getBytes();
            store.addRecord(data, 0, data.length);
        } catch (Exception exception) {
        }
    }

    /** Deletes record n. */
    public static void L(RecordStore store, int n) {
        try {
            store.deleteRecord(n);
        } catch (Exception exception) {
        }
    }

    /** Closes the store. */
    public static void L(RecordStore store) {
        try {
            store.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /** Deletes the store. */
    public static void L(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception exception) {
        }
    }
}
