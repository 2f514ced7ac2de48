package unnamed;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements PlayerListener {

    private static final boolean supported;
    private static boolean enabled;
    private static final Vector activePlayers;
    private final String resourcePath;
    private Player player = null;
    private static Player bgmPlayer;

    // Initialization block: determine audio capabilities and read sound preferences
    static {
        // MIN_VALUE means the setting is unset, and sound then defaults to on.
        if (SaveStore.getInt("SOUND_ACTIVE") == Integer.MIN_VALUE) {
            SaveStore.putInt("SOUND_ACTIVE", 1);
        }

        SoundPlayer.enabled = (SaveStore.getInt("SOUND_ACTIVE") == 1);

        boolean basicSupport = false;
        // result is not used
        "false".equals(System.getProperty("supports.mixing"));

        String ver;
        // Every digit is concatenated and other characters are skipped: "1.2" gives 12, "1.1"
        // gives 11, "2.0" gives 20 and "1.2.1" gives 121. Only 12 or more counts as supported.
        if ((ver = System.getProperty("microedition.media.version")) != null && ver.length() > 0) {
            int num = 0;
            for (int i = 0; i < ver.length(); i++) {
                char c;
                if (Character.isDigit(c = ver.charAt(i))) {
                    num = num * 10 + (c - '0');
                }
            }
            if (num >= 12) {
                basicSupport = true;
            }
        }

        supported = basicSupport;

        activePlayers = new Vector();
        bgmPlayer = null;
    }

    // Constructor: loads and prepares Player instance
    public SoundPlayer(String resourcePath) {
        this.resourcePath = resourcePath;

        // Without support, or if creation throws, player stays null. play then builds a new Player
        // on each call.
        if (SoundPlayer.supported) {
            try {
                player = Manager.createPlayer(getClass().getResourceAsStream(resourcePath), Asset.audioType);
                player.addPlayerListener(this);
            } catch (Exception e) {}
        }
    }

    // Static method: Enables/disables sound globally and updates settings
    public static void setEnabled(boolean enableSound) {
        SoundPlayer.enabled = enableSound;
        SaveStore.putInt("SOUND_ACTIVE", SoundPlayer.enabled ? 1 : 0);
        // Turning sound off stops whatever is playing right away.
        if (!SoundPlayer.enabled) {
            stopAll();
        }
    }

    // Static method: Returns whether sound is globally enabled
    public static boolean isEnabled() {
        return SoundPlayer.enabled;
    }

    // Synchronized method: plays sound, handling both media API 1.2+ devices and older ones
    public final synchronized void play(boolean loop) {
        if (!SoundPlayer.enabled) {
            return;
        }

        try {
            if (SoundPlayer.supported && player != null) {
                // Media API 1.2 or newer: reuse Player instance, handle state transitions
                stopAll();

                if (!activePlayers.contains(player)) {
					activePlayers.addElement(player);
				}

                try {
                    // A started player is stopped and deallocated. The checks below then walk it
                    // forward one state at a time, UNREALIZED to REALIZED to PREFETCHED, before
                    // start.
                    if (player.getState() == Player.STARTED) {
                        player.stop();
                        if (player.getState() == Player.PREFETCHED) {
							player.deallocate();
						}
                    }
                    if (player.getState() == Player.UNREALIZED) {
						player.realize();
					}
                    if (player.getState() == Player.REALIZED) {
						player.prefetch();
					}

                    try {
                        // Any failure from start is turned into a MediaException so the single
                        // retry below runs.
                        player.start();
                    } catch (Throwable t) {
                        // turn any throwable from start() into a MediaException so it is retried below
                        throw new MediaException("Throwble thown by p.start");
                    }
                } catch (MediaException me) {
                    // Retry once after stopping all players
                    stopAll();
                    // The retry repeats the same state walk. A failure here reaches the outer
                    // catch and is only printed.
                    if (player.getState() == Player.UNREALIZED) {
						player.realize();
					}
                    if (player.getState() == Player.REALIZED) {
						player.prefetch();
					}
                    player.start();
                }
            } else {
                // Older media API: manage a single static player
                if (bgmPlayer != null) {
                    bgmPlayer.stop();
                    bgmPlayer.close();
                }
                bgmPlayer = Manager.createPlayer(getClass().getResourceAsStream(resourcePath), Asset.audioType);
                bgmPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Static method: Stops all active players and handles cleanup for both kinds of devices
    private static synchronized void stopAll() {
        if (SoundPlayer.supported) {
            // Stop and deallocate all players in the active list
            for (int i = 0; i < activePlayers.size(); i++) {
                Player t;
                if ((t = (Player) activePlayers.elementAt(i)).getState() == Player.STARTED) {
                    try {
                        t.stop();
                    } catch (Throwable e) {}
                }
                if (t.getState() == Player.PREFETCHED) {
					t.deallocate();
				}
            }
            activePlayers.removeAllElements();
        } else if (bgmPlayer != null) {
            // Older media API: close the single shared player
            try {
                bgmPlayer.stop();
            } catch (Throwable e) {}
            try {
                bgmPlayer.close();
            } catch (Throwable e) {}
            bgmPlayer = null;
        }
    }

    // PlayerListener: Handles events such as end-of-media, removes player from active list
    public final synchronized void playerUpdate(Player p, String event, Object data) {
        // A finished player is removed from the list so stopAll skips it.
        if (event.equals("endOfMedia")) {
            try {
                // Under the class lock that stopAll holds while it walks the list.
                synchronized (SoundPlayer.class) {
                    activePlayers.removeElement(p);
                }
            } catch (Exception e) {}
        }
    }
}
