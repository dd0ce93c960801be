-- A gun's animation script: a chunk that returns its table of functions.
local Color = luajava.bindClass("java.awt.Color")
local TextStyleBuilder = luajava.bindClass("mod.chloeprime.gunsmithlib.api.client.scripting_v2.content.TextStyleBuilder")

local M = {}

-- Drawn on the screen overlay each frame.
function M.gunsmithlib_render_hud(context, gui)
    local right, bottom = gui:width(), gui:height()
    gui:fill(right - 90, bottom - 30, right - 4, bottom - 4, luajava.newInstance("java.awt.Color", 0.0, 0.0, 0.0, 0.5))
    gui:render_item(context, right - 88, bottom - 28)
    gui:render_item_decorations(context, right - 88, bottom - 28)
    gui:push_style(luajava.new(TextStyleBuilder):bold():color(Color.YELLOW):create())
    gui:draw_string("30 / 90", right - 66, bottom - 22, Color.WHITE, true)
    gui:pop_style()
    gui:push_pose()
    gui:translate(right / 2, bottom / 2, 0)
    gui:scale(2, 2, 1)
    gui:blit("minecraft:textures/gui/icons.png", -4, -4, 8, 8, 0, 0)
    gui:pop_pose()
end

-- Drawn after the world and before the held item, under the HUD's projection.
function M.gunsmithlib_render_hud_before_hand(context, gui)
    gui:push_format("red")
    gui:draw_string_centered("SCOPE", gui:width() / 2, 8, Color.WHITE)
    gui:pop_style()
    gui:render_outline(10, 10, 40, 20, Color.RED)
end

return M
