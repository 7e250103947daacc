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
private Map<Reference<V>, List<K>> map2;
private CacheMapper<K, V> mapper;
public static interface CacheMapper<K, V>{
V generateMap(K key);
}
public LazyCache(CacheMapper<K, V> mapper){
this.mapper = mapper;
map = new HashMap<K, Reference<V>>();
map2 = new HashMap<Reference<V>, List<K>>();
}
public LazyCache(CacheMapper<K, V> mapper, int initialSize){
this.mapper = mapper;
map = new HashMap<K, Reference<V>>(initialSize);
map2 = new HashMap<Reference<V>, List<K>>(initialSize);
}
@SuppressWarnings("rawtypes")
private ReferenceQueue cleanup = new ReferenceQueue();
private void preformCleanup(){
Reference ref = null;
while(true){
ref = cleanup.poll();
if(ref == null)return;
List<K> keys = map2.remove(ref);
if(keys == null)continue;
for(K eachkey : keys){
map.remove(eachkey);
}
}
}
public void clear(){
map.clear();
map2.clear();
preformCleanup();
}
public boolean containsKeyPresently(K key){
preformCleanup();
return map.containsKey(key);
}

public V get(K key){
preformCleanup();
Reference<V> found = map.get(key);
V ret = null;
if(found == null){
ret = mapper.generateMap(key);
}else{
ret = found.get();
if(ret == null){
preformCleanup();
found = map.get(key);
if(found != null)map2.remove(found);
ret = mapper.generateMap(key);
}else{
return ret;
}
}
found = new SoftReference<V>(ret, cleanup);
map.put(key, found);
List<K> keys = map2.get(found);
if(keys == null)map2.put(found, keys = new LinkedList<K>());
keys.add(key);
return ret;
}

public boolean isEmpty(){
preformCleanup();
return map.isEmpty();
}
public int currentHeld(){
preformCleanup();
return map.size();
}
}
