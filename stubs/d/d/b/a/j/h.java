// Stand-in for Play services' Task, under the name nj's task helpers return.
package d.d.b.a.j;

import com.google.android.gms.tasks.Task;

public abstract class h<R> extends Task<R> {
}
