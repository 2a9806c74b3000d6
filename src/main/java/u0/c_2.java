/*
 * Abstract subclass of a_2 adding two int fields and a LayoutInflater.
 */
package u0;

import android.view.LayoutInflater;

public abstract class c_2 extends a_2 {
    public int i;
    public int j;
    public LayoutInflater k;
}
