package unnamed;

/**
 * Discards every result; notifyListener calls its listener without a null check.
 */
final class EmptyIntegerListener implements ResponseListener<Integer> {
    @Override
    public void onResponse(Integer response) {
    }
}
