/*
 * Holds a key and a value fixed at construction, either possibly null; the no-argument constructor
 * leaves both null.
 */
package General;

public class KeyValuePair<TKey, TValue> {

    private TKey Key;
    private TValue Value;

    public KeyValuePair(TKey key, TValue value) {
        this.Key = key;
        this.Value = value;
    }

    public KeyValuePair() {
        this(null, null);
    }

    public TKey getKey() {
        return Key;
    }

    public TValue getValue() {
        return Value;
    }
}
