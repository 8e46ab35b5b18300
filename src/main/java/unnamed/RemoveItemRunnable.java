/*
 * Runs after the lose-it slide-out: removes the listener's item from the adapter and refreshes the
 * list.
 */
package unnamed;

class RemoveItemRunnable implements Runnable {
    final FeedMenuItemClickListener listener;
    RemoveItemRunnable(FeedMenuItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.adapter.remove(listener.item);
        listener.holder.adapter.notifyDataSetChanged();
    }
}
