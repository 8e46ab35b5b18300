/*
 * Receives the player initialization result for YouTubePlayerFragment. On success it stores the
 * player handle on the fragment, sets the minimal style and, unless the player was restored,
 * starts the url from the fragment's arguments.
 */
package unnamed;

class YouTubeInitListener implements PlayerInitListener {
        final YouTubePlayerFragment fragment;

        YouTubeInitListener(YouTubePlayerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onInitializationFailure(PlayerProvider playerProvider,
                                            InitResult initResult) {
        }

        @Override
        public void onInitializationSuccess(PlayerProvider provider,
                                            PlayerHandle player, boolean wasRestored) {
            fragment.player = player;
            fragment.player.setPlayerStyle(PlayerStyle.MINIMAL);
            if (!wasRestored) {
                int youTubeMilis = fragment.getArguments().getInt("youTubeMilis");
                // For example, 30000 goes to cueVideo as the start offset, while 0 or -5 leads to
                // loadVideo at 0.
                if (youTubeMilis > 0) {
                    fragment.player.cueVideo(fragment.getArguments().getString("url"),
                            youTubeMilis);
                } else {
                    fragment.player.loadVideo(fragment.getArguments().getString("url"), 0);
                }
            }
        }
    }
