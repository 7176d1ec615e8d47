// Stand-in for the Play services tasks' OnFailureListener: b is onFailure.
package d.k.b.c.m;

public interface e_2 {
    void b(Exception e);
}
