/*
 * Callback that receives only the tapped row's position.
 */
package app.callback;

public interface ItemClickListener {
    void onItemClick(int position);
}
