package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Stand-in for Minecraft's textures (the host), not part of the mod. */
public class TextureManager
{
    /** Binds the image at assets/domain/path on the classpath; a missing one is said on stdout. */
    public void func_110577_a(ResourceLocation location)
    {
        String name = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        GL11.texture = null;
        try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(name))
        {
            if (in != null)
            {
                GL11.texture = ImageIO.read(in);
            }
        }
        catch (IOException exception)
        {
            // Told below as a missing texture.
        }
        if (GL11.texture == null)
        {
            System.out.println("Missing texture: " + name);
        }
    }
}
