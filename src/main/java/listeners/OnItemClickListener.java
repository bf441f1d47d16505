package listeners;

/**
 * A tap on a list row, by its position in the adapter's list.
 */
public interface OnItemClickListener {
    void onItemClick(int layoutPosition);
}
