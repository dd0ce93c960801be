package mod.chloeprime.gunsmithlib.api.client.scripting_v2.content;

import java.awt.Color;

import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

/**
 * Drawing surface handed to scripts. Pose and style are two separate stacks. Each pop restores
 * what the latest push of the same kind saved, so every push should be matched by a pop before
 * drawing ends. Transformations build on the current pose and on each other. Translate distances
 * follow any earlier scale, so after scale(2, 2, 1) a translate(10, 0, 0) moves the origin 20
 * units. The scissor rectangle is given against the original screen with its top-left corner as
 * origin, not against the translated origin. set_color stays in effect for everything drawn after
 * it, not only the next call.
 */
public interface GuiGraphicsAPI {
    /**
     * 现用画面宽度
     */
    int width();

    /**
     * 现用画面高度
     */
    int height();

    // --------------------------------------------------------------------------------
    // Pose & Style
    // --------------------------------------------------------------------------------

    /**
     * 保存当前Pose
     */
    void push_pose();

    /**
     * 恢复最后一次保存的Pose
     */
    void pop_pose();

    /**
     * 从格式化字符串构建样式并压入样式栈
     *
     * @param fmt 格式化字符串
     */
    void push_format(String fmt);

    /**
     * 将一个样式对象压入当前样式栈
     */
    void push_style(Style style);

    /**
     * 恢复最后一次保存的样式
     */
    void pop_style();

    // --------------------------------------------------------------------------------
    // Transformation
    // --------------------------------------------------------------------------------

    /**
     * 对画面进行偏移，会影响尺寸的原点，也就是(0, 0)
     * 在经过缩放后，这个方法移动的基本距离也会相应变化
     */
    void translate(float x, float y, float z);

    /**
     * 对画面进行旋转，会改变原图形以及移动方向的坐标
     */
    void rotate(String axis, float angle);

    /**
     * 进行缩放或反转，值为负数时会导致图形翻转，需要注意绘制顺序
     */
    void scale(float x, float y, float z);

    // --------------------------------------------------------------------------------
    // Basic Draw Methods
    // --------------------------------------------------------------------------------

    /**
     * 绘制一个有颜色的矩形
     *
     * @param color 颜色
     */
    void fill(int x1, int y1, int x2, int y2, Color color);

    /**
     * 绘制一个带渐变的矩形
     *
     * @param color1 起始颜色
     * @param color2 结束颜色
     */
    void fill_gradient(int x1, int y1, int x2, int y2, Color color1, Color color2);

    /**
     * 绘制一个水平线
     */
    void h_line(int x1, int x2, int y, Color color);

    /**
     * 绘制一个垂直线
     */
    void v_line(int x, int y1, int y2, Color color);

    /**
     * 绘制一个只有外框的矩形
     */
    void render_outline(int x1, int y1, int x2, int y2, Color color);

    /**
     * 更改画面颜色，颜色会影响调用本方法后绘制的内容的色彩
     *
     * @param color 颜色
     */
    void set_color(Color color);

    // --------------------------------------------------------------------------------
    // Text
    // --------------------------------------------------------------------------------

    /**
     * 绘制文本
     */
    int draw_string(String text, float x, float y, Color color, boolean shadow);

    /**
     * 绘制居中对齐的文本
     */
    void draw_string_centered(String text, int xCenter, int y, Color color);

    /**
     * 绘制自动换行的文本
     */
    void draw_string_wrapped(String text, int x, int y, int width, Color color);

    // --------------------------------------------------------------------------------
    // Textures
    // --------------------------------------------------------------------------------

    /**
     * 绘制一个贴图的局部
     *
     * @param texture     贴图路径
     * @param x           贴图的绘制起始坐标
     * @param y           同x
     * @param width       绘制宽度
     * @param height      绘制高度，与width不同时贴图会被拉伸
     * @param u           贴图内部偏移坐标，指定贴图的哪一部分元素将被绘制
     * @param v           同u
     * @param uWidth      贴图内部宽度
     * @param vHeight     贴图内部高度
     * @param textureSize 指定贴图的整体大小
     */
    void blit(String texture, int x, int y, int width, int height, int u, float v, float uWidth, float vHeight, float textureSize);

    /**
     * 绘制一个贴图的局部
     *
     * @param texture 贴图路径
     * @param x       贴图的绘制起始坐标
     * @param y       同x
     * @param width   绘制宽度
     * @param height  绘制高度，与width不同时贴图会被拉伸
     * @param u       贴图内部偏移坐标，指定贴图的哪一部分元素将被绘制
     * @param v       同u
     */
    void blit(String texture, int x, int y, int width, int height, int u, int v);

    /**
     * 绘制一个九宫格，可以避免贴图的拉伸，以及四角的错位
     *
     * @param texture 贴图路径
     * @param x       贴图的绘制起始坐标
     * @param y       同x
     * @param width   绘制宽度
     * @param height  绘制高度
     */
    void blit_nine_sliced(String texture, int x, int y, int width, int height, int cornerWidth, int cornerHeight, int u, int v, int textureWidth);

    /**
     * 绘制一个九宫格，可以避免贴图的拉伸，以及四角的错位
     *
     * @param texture 贴图路径
     * @param x       贴图的绘制起始坐标
     * @param y       同x
     * @param width   绘制宽度
     * @param height  绘制高度
     * @param u       贴图的起始坐标
     * @param v       同u
     * @param tw      贴图宽度
     * @param th      贴图高度
     */
    void blit_nine_sliced(String texture, int x, int y, int width, int height, int cornerWidth, int cornerHeight, int u, int v, int textureWidth, int textureHeight, int tw, int th);

    /**
     * 重复平铺绘制一个贴图的局部
     *
     * @param texture 贴图路径
     * @param x       贴图的绘制起始坐标
     * @param y       同x
     * @param width   绘制宽度，会影响绘制的元素数
     * @param height  绘制高度，同width
     * @param u       贴图的起始坐标
     * @param v       同u
     * @param uWidth  贴图宽度
     * @param vHeight 贴图高度
     */
    void blit_repeating(String texture, int x, int y, int width, int height, int u, int v, int uWidth, int vHeight);

    /**
     * Same as the nine-argument overload, except that the whole texture's width and height are
     * passed separately, much as textureSize gives the overall size for blit.
     */
    void blit_repeating(String texture, int x, int y, int width, int height, int u, int v, int uWidth, int vHeight, int textureWidth, int textureHeight);

    /**
     * 渲染一个物品在画面上，不带覆盖物，如数量
     */
    void render_item(ItemStack itemStack, int x, int y);

    /**
     * 渲染物品上的附加元素，如数量
     */
    void render_item_decorations(ItemStack itemStack, int x, int y);

    // --------------------------------------------------------------------------------
    // Scissor
    // --------------------------------------------------------------------------------

    /**
     * 开启剪裁，只会绘制处于此区域内的元素，坐标相对原画面，以左上角为起始坐标
     *
     * @param x1 区域起始X坐标
     * @param y1 区域起始Y坐标
     * @param x2 区域结束X坐标
     * @param y2 区域结束Y坐标
     */
    void enable_scissor(int x1, int y1, int x2, int y2);

    /**
     * 关闭剪裁
     */
    void disable_scissor();
}
