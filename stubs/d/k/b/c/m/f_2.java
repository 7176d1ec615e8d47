// Stand-in for the Play services tasks' OnSuccessListener: a is onSuccess.
package d.k.b.c.m;

public interface f_2 {
    void a(Object result);
}
