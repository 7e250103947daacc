package zalrano.util.misc;

/**
 * Counts calls and reports true each time the count reaches the limit, keeping the remainder, so a
 * fractional limit fires at its average rate.
 */
public final class IterationLimiter{
private double limitFactor;
private double iteration;
public IterationLimiter(int limiter){
this((double)limiter);
}
public IterationLimiter(double limiter){
this(limiter,0);
}
public IterationLimiter(int limiter, int start){
this((double)limiter,(double)start);
}
public IterationLimiter(double limiter, int start){
this(limiter,(double)start);
}
public IterationLimiter(double limiter, double start){
if(limiter<=0)throw new IllegalArgumentException();
this.limitFactor = limiter;
this.iteration = start;
}
public boolean nextIteration(){
iteration++;
if(iteration >= limitFactor){
// Example: limit 2.5 from 0 fires on the third call leaving 0.5, then on the fifth leaving 0.
iteration-=limitFactor;
return true;
}else return false;
}
public double getCurrentIterationNumber(){
return iteration;
}
public double getLimitFactor(){
return limitFactor;
}
}
