/*
 * Replaces MMKV's native calls under Robolectric with static in-memory maps. getMMKVWithID and
 * getDefaultMMKV hand out a long handle, and checkProcessMode wraps that handle in an MMKV object.
 * The encode and decode methods then read and write the map for the handle MMKV passes back.
 * removeValuesForKeys and clearAll receive no handle, so they read it from the real object. The
 * maps are static, so values last across tests in the same JVM until they are removed.
 */
package com.valletix.host;

import com.tencent.mmkv.MMKV;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Host stand-in for MMKV's native store (its .so is built for Android only): one map per mmap id. */
@Implements(MMKV.class)
public class ShadowMMKV {
  /**
   * Maps each store id to its handle; handles start at 1 and grow by one with each new id.
   */
  private static final Map<String, Long> handles = new HashMap<>();
  /**
   * One key/value map per handle, each value boxed as the type its encode call gave.
   */
  private static final Map<Long, Map<String, Object>> stores = new HashMap<>();

  @Implementation
  protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader,
      com.tencent.mmkv.MMKVLogLevel level, boolean wantLogReDirecting) {
    // Only records the root dir in MMKV's static field and returns it; no native library is
    // loaded.
    ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
    return rootDir;
  }

  @Implementation
  protected static long getMMKVWithID(String id, int mode, String key, String dir, long size) {
    // computeIfAbsent returns the same handle for a repeated id; a new handle is the count before
    // insertion plus one, so the third distinct id gets 3.
    return handles.computeIfAbsent(id, k -> {
      long h = handles.size() + 1L;
      stores.put(h, new HashMap<>());
      return h;
    });
  }

  @Implementation
  protected static long getDefaultMMKV(int mode, String key) {
    // The default store goes through the same id lookup, so it gets a handle like any named store.
    return getMMKVWithID("mmkv.default", mode, key, null, 0);
  }

  @Implementation
  protected static MMKV checkProcessMode(long handle, String id, int mode) {
    // Calls MMKV's long constructor by reflection so the new instance carries this shadow's
    // handle.
    return ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, handle));
  }

  /**
   * Returns the default only when the key is absent; a stored null cannot occur because put
   * removes the key instead.
   */
  private static Object get(long h, String key, Object def) {
    Object v = stores.get(h).get(key);
    return v == null ? def : v;
  }

  private static boolean put(long h, String key, Object value) {
    // A null value removes the key, so a later decode returns the caller's default.
    if (value == null) stores.get(h).remove(key); else stores.get(h).put(key, value);
    return true;
  }

  @Implementation protected boolean encodeBool(long h, String k, boolean v) { return put(h, k, v); }
  @Implementation protected boolean encodeBool_2(long h, String k, boolean v, int e) { return put(h, k, v); }
  /**
   * The cast assumes the key was written as the same type; a key stored with encodeInt and read
   * here throws ClassCastException.
   */
  @Implementation protected boolean decodeBool(long h, String k, boolean d) { return (Boolean) get(h, k, d); }
  @Implementation protected boolean encodeInt(long h, String k, int v) { return put(h, k, v); }
  @Implementation protected boolean encodeInt_2(long h, String k, int v, int e) { return put(h, k, v); }
  @Implementation protected int decodeInt(long h, String k, int d) { return (Integer) get(h, k, d); }
  @Implementation protected boolean encodeLong(long h, String k, long v) { return put(h, k, v); }
  @Implementation protected boolean encodeLong_2(long h, String k, long v, int e) { return put(h, k, v); }
  @Implementation protected long decodeLong(long h, String k, long d) { return (Long) get(h, k, d); }
  @Implementation protected boolean encodeFloat(long h, String k, float v) { return put(h, k, v); }
  @Implementation protected boolean encodeFloat_2(long h, String k, float v, int e) { return put(h, k, v); }
  @Implementation protected float decodeFloat(long h, String k, float d) { return (Float) get(h, k, d); }
  @Implementation protected boolean encodeDouble(long h, String k, double v) { return put(h, k, v); }
  @Implementation protected boolean encodeDouble_2(long h, String k, double v, int e) { return put(h, k, v); }
  @Implementation protected double decodeDouble(long h, String k, double d) { return (Double) get(h, k, d); }
  @Implementation protected boolean encodeString(long h, String k, String v) { return put(h, k, v); }
  @Implementation protected boolean encodeString_2(long h, String k, String v, int e) { return put(h, k, v); }
  @Implementation protected String decodeString(long h, String k, String d) { return (String) get(h, k, d); }
  @Implementation protected boolean encodeSet(long h, String k, String[] v) { return put(h, k, v); }
  @Implementation protected boolean encodeSet_2(long h, String k, String[] v, int e) { return put(h, k, v); }
  /**
   * Returns the stored array itself, or null when the key is absent.
   */
  @Implementation protected String[] decodeStringSet(long h, String k) { return (String[]) get(h, k, null); }
  @Implementation protected boolean encodeBytes(long h, String k, byte[] v) { return put(h, k, v); }
  @Implementation protected boolean encodeBytes_2(long h, String k, byte[] v, int e) { return put(h, k, v); }
  @Implementation protected byte[] decodeBytes(long h, String k) { return (byte[]) get(h, k, null); }
  @Implementation protected boolean containsKey(long h, String k) { return stores.get(h).containsKey(k); }
  @Implementation protected void removeValueForKey(long h, String k) { stores.get(h).remove(k); }
  @Implementation protected long count(long h, boolean expired) { return stores.get(h).size(); }

  @Implementation
  protected String[] allKeys(long h, boolean expired) {
    return stores.get(h).keySet().toArray(new String[0]);
  }

  @Implementation
  protected void removeValuesForKeys(String[] keys) {
    // Wraps the keys in a HashSet so removeAll checks each key with a hash lookup.
    stores.get(handle()).keySet().removeAll(new HashSet<>(Arrays.asList(keys)));
  }

  @Implementation
  protected void clearAll() {
    stores.get(handle()).clear();
  }

  /**
   * Robolectric injects the MMKV instance this shadow belongs to, and handle() reads its
   * nativeHandle field.
   */
  @org.robolectric.annotation.RealObject private MMKV real;

  private long handle() {
    return ReflectionHelpers.getField(real, "nativeHandle");
  }
}
