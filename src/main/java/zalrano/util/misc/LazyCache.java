/*
 * Memoizes mapper results behind soft references so the garbage collector may drop them, and get
 * regenerates anything missing or cleared. Each reference is registered with a shared queue;
 * performCleanup, run at the start of every public query, drains that queue and unmaps the keys
 * whose values were collected, using the reverse map from reference to keys.
 */
package zalrano.util.misc;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**Usage: V gen(K key){return new V(key);} <- this should be the method inside the CacheMapper**/
public class LazyCache<K, V> {
private Map<K, Reference<V>> map;
/**
 * Reverse index, used only to find which keys to unmap when a reference comes off the queue.
 */
private Map<Reference<V>, List<K>> keysByReference;
private CacheMapper<K, V> mapper;
public static interface CacheMapper<K, V>{
V generateMap(K key);
}
public LazyCache(CacheMapper<K, V> mapper){
this.mapper = mapper;
map = new HashMap<K, Reference<V>>();
keysByReference = new HashMap<Reference<V>, List<K>>();
}
public LazyCache(CacheMapper<K, V> mapper, int initialSize){
this.mapper = mapper;
map = new HashMap<K, Reference<V>>(initialSize);
keysByReference = new HashMap<Reference<V>, List<K>>(initialSize);
}
@SuppressWarnings("rawtypes")
private ReferenceQueue cleanup = new ReferenceQueue();
private void performCleanup(){
Reference ref = null;
while(true){
ref = cleanup.poll();
if(ref == null)return;
List<K> keys = keysByReference.remove(ref);
// References whose keys were already removed, for example by clear, are skipped.
if(keys == null)continue;
for(K eachkey : keys){
map.remove(eachkey);
}
}
}
public void clear(){
map.clear();
keysByReference.clear();
performCleanup();
}
public boolean containsKeyPresently(K key){
performCleanup();
return map.containsKey(key);
}

public V get(K key){
performCleanup();
Reference<V> found = map.get(key);
V ret = null;
if(found == null){
ret = mapper.generateMap(key);
}else{
ret = found.get();
// A cleared reference, or a null value stored from the mapper, falls through to regeneration just
// like a missing key.
if(ret == null){
performCleanup();
found = map.get(key);
if(found != null)keysByReference.remove(found);
ret = mapper.generateMap(key);
}else{
return ret;
}
}
found = new SoftReference<V>(ret, cleanup);
map.put(key, found);
List<K> keys = keysByReference.get(found);
if(keys == null)keysByReference.put(found, keys = new LinkedList<K>());
keys.add(key);
return ret;
}

public boolean isEmpty(){
performCleanup();
return map.isEmpty();
}
public int currentHeld(){
performCleanup();
return map.size();
}
}
