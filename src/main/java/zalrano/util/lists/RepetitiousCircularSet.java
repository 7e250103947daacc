/*
 * Cycles endlessly through a fixed copy of a non-empty array, using a cursor that next reads and
 * advances and that peek only reads.
 */
package zalrano.util.lists;

import java.util.Arrays;

public class RepetitiousCircularSet<T>{
private final T[] ring;
private final int size;
private int index;

public RepetitiousCircularSet(T[] round){
if(round == null)throw new NullPointerException();
if(round.length == 0)throw new IllegalArgumentException();
this.ring = round.clone();
this.size = this.ring.length;
}
public RepetitiousCircularSet(T[] round, int startingIndex){
this(round);
this.index = startingIndex%this.size;
}

public final int size(){
return this.size;
}
public boolean contains(T o){
for(T each : ring){
// Matches by identity first, then by equals when both sides are non-null, so a null element can be
// found.
if(each == o)return true;
if(each != null && o != null && each.equals(o))return true;
}
return false;
}

public T[] toArray(){
// Example: for ring a,b,c at index 1 this copies b,c plus one null pad, and the next line fills
// the pad with a, giving b,c,a.
T[] ret = Arrays.copyOfRange(this.ring, this.index, this.size+this.index);
System.arraycopy(this.ring, 0, ret, this.size()-this.index, this.index);
return ret;
}
public T[] getCopyOfRing(){
return ring.clone();
}

public int currentIndex(){
return this.index;
}
public T next(){
T ret = this.ring[this.index];
this.index = (this.index+1) % this.size();
return ret;
}
public T peek(){
return this.ring[this.index];
}
}
