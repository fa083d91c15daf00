package lotr.client.gui;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the LOTR mod's map screen, not part of this mod: where it keeps the fellowship's places. */
public class LOTRGuiMap
{
    /** What the server tells of the player's fellowship members, by UUID. */
    public static Map<UUID, PlayerLocationInfo> playerLocations = new HashMap<UUID, PlayerLocationInfo>();

    public static class PlayerLocationInfo
    {
        public GameProfile profile;
        public double posX;
        public double posZ;

        public PlayerLocationInfo(GameProfile profile, double posX, double posZ)
        {
            this.profile = profile;
            this.posX = posX;
            this.posZ = posZ;
        }
    }
}
