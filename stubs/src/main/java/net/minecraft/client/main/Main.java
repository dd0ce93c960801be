// Stand-in for the game's start. It does the host's part and no more: loads the mod as Forge
// does, gives the player a gun whose animation script is the Lua file named on the command line,
// renders one frame and prints what was drawn.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;

import gunmod.GunAnimationScripts;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

public final class Main {
    public static void main(String[] args) throws Exception {
        loadMods();
        var minecraft = Minecraft.m_91087_();
        var gun = new Item("gun");
        GunAnimationScripts.load(gun, args[0], Files.readString(Path.of(args[0])));
        minecraft.f_91074_ = new LocalPlayer(new ItemStack(gun, 1));
        renderFrame(minecraft);
        minecraft.m_91269_().m_110104_().drawn.forEach(System.out::println);
    }

    /**
     * Finds the classes beside the mod's META-INF/mods.toml, constructs those marked @Mod and
     * registers the client's @Mod.EventBusSubscriber classes on the event bus. Returns the mods.
     */
    public static List<Object> loadMods() throws Exception {
        var loader = Main.class.getClassLoader();
        // Only classes under the folder that holds the first META-INF/mods.toml on the class path
        // are loaded, where Forge scans each mod file itself.
        var root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        var mods = new ArrayList<Object>();
        try (var files = Files.walk(root)) {
            for (var file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                var name = root.relativize(file).toString().replace(File.separatorChar, '.');
                var type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                var subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                // All client subscribers go on the one game bus, in file-walk order, whereas Forge
                // constructs the mod first and registers each subscriber on the bus it names.
                if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
                if (type.isAnnotationPresent(Mod.class)) {
                    mods.add(type.getConstructor().newInstance());
                }
            }
        }
        return mods;
    }

    /**
     * One frame: the world at the camera, seen through a perspective of the field of view, then
     * the GUI over it, then the buffers drawn.
     */
    public static void renderFrame(Minecraft minecraft) {
        var window = minecraft.m_91268_();
        var camera = minecraft.f_91063_.m_109153_();
        var projection = new Matrix4f().setPerspective(
                (float) Math.toRadians(minecraft.f_91066_.m_231837_().m_231551_()),
                (float) window.m_85441_() / window.m_85442_(), 0.05F, 1000.0F);
        var view = new PoseStack();
        // Only these two stages are posted, where Forge posts one for each stage of drawing the
        // world.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, view, projection, camera));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, view, projection, camera));
        var bufferSource = minecraft.m_91269_().m_110104_();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(minecraft, bufferSource)));
        bufferSource.m_109911_();
    }

    private Main() {}
}
