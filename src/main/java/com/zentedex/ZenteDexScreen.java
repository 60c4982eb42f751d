/*
 * Lets the player choose which hotbar slots come first. The upper row shows the hotbar slots in
 * their own order with their items. The lower row shows prioritySlots, where each position holds a
 * hotbar slot index. Clicks, number keys, arrow keys, drags and buttons all edit this working
 * array through PriorityOrder and update the selected slot and position. Edits stay on the screen
 * until Save hands them to ZenteDexMod and writes the config, and Cancel restores the snapshot
 * taken at open. Every size and position is recomputed from the screen width and height on each
 * call, so drawing and hit-testing share one layout.
 */
package com.zentedex;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public class ZenteDexScreen extends Screen {

    private static final int ITEM_SIZE = 16;
    private static final int MAX_SLOT_SIZE = 24;
    private static final int MIN_SLOT_SIZE = 16;
    private static final int COLOR_PANEL = 0xF0101216;
    private static final int COLOR_SLOT = 0xFF292D34;
    private static final int COLOR_PRIORITY = 0xFF343A44;
    private static final int COLOR_BORDER = 0xFF9AA4B2;
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_TEXT = 0xFFF4F6F8;
    private static final int COLOR_MUTED = 0xFFC7CFDA;
    private static final int COLOR_WARNING = 0xFFFFD166;
    private static final int COLOR_ERROR = 0xFFFF8F8F;
    private static final String[] INSTRUCTION_KEYS = {
            "screen.zentedex.help.items",
            "screen.zentedex.help.direction",
            "screen.zentedex.help.tie",
            "screen.zentedex.help.keys"
    };
    private static final String[] TINY_INSTRUCTION_KEYS = {
            "screen.zentedex.help.tiny.items",
            "screen.zentedex.help.tiny.priority",
            "screen.zentedex.help.tiny.keys"
    };

    private final Screen parent;
    /**
     * Snapshot of the order at open. isDirty compares against it, Cancel and failed saves push it
     * back to the mod, and a successful save overwrites it in place.
     */
    private final int[] initialPrioritySlots;
    /**
     * Index is the priority position and the value is the hotbar slot shown there. Each
     * PriorityOrder call replaces the array rather than changing it.
     */
    private int[] prioritySlots;
    /**
     * selectedSlot is a hotbar index and selectedPriority a position in prioritySlots, with -1
     * meaning nothing is selected.
     */
    private int selectedSlot = -1;
    private int selectedPriority = -1;
    /**
     * When true, the next click on a priority cell moves the selected slot there instead of
     * selecting that cell.
     */
    private boolean placementArmed;
    /**
     * Hotbar slot under the current press, or -1 with no press. It only acts as a drag once
     * draggedFarEnough is set, so a plain click never causes a drop.
     */
    private int draggedSlot = -1;
    private boolean draggedFarEnough;
    private double dragStartX;
    private double dragStartY;
    /**
     * Message shown above the move buttons until the next one replaces it. It is null before the
     * first action.
     */
    private Component persistentStatus;
    private int persistentStatusColor = COLOR_TEXT;
    private Button earlierButton;
    private Button laterButton;

    public ZenteDexScreen(Screen parent) {
        super(Component.translatable("screen.zentedex.title"));
        this.parent = parent;
        // Starts from the effective order of the stored priority. The clone gives the snapshot its
        // own array, so later edits can be detected.
        this.prioritySlots = PriorityOrder.effectiveOrder(ZenteDexMod.config().getPriority());
        this.initialPrioritySlots = prioritySlots.clone();
    }

    @Override
    protected void init() {
        int x = panelX();
        int panelWidth = panelWidth();
        int gap = 4;
        // Three equal buttons with two gaps fill the panel width. For example, a panel of 260
        // gives (260-8)/3 = 84 each, and integer division drops the remainder.
        int smallWidth = (panelWidth - gap * 2) / 3;
        int buttonY = moveButtonY();
        int buttonHeight = buttonHeight();

        addRenderableWidget(Button.builder(
                Component.translatable("screen.zentedex.button.standard"),
                button -> useDefaultOrder()
        ).bounds(x, buttonY, smallWidth, buttonHeight).build());

        earlierButton = addRenderableWidget(Button.builder(
                Component.translatable("screen.zentedex.button.earlier"),
                button -> moveSelected(-1)
        ).bounds(x + smallWidth + gap, buttonY, smallWidth, buttonHeight).build());

        laterButton = addRenderableWidget(Button.builder(
                Component.translatable("screen.zentedex.button.later"),
                button -> moveSelected(1)
        ).bounds(x + (smallWidth + gap) * 2, buttonY, smallWidth, buttonHeight).build());

        int actionY = actionButtonY();
        int actionWidth = (panelWidth - gap) / 2;
        addRenderableWidget(Button.builder(
                Component.translatable("screen.zentedex.button.cancel"),
                button -> cancelAndClose()
        ).bounds(x, actionY, actionWidth, buttonHeight).build());

        addRenderableWidget(Button.builder(
                Component.translatable("screen.zentedex.button.save_close"),
                button -> saveAndClose()
        ).bounds(x + actionWidth + gap, actionY, actionWidth, buttonHeight).build());

        // Widgets are rebuilt on each init, so the move buttons' enabled state must be reapplied
        // from the current selection.
        updateButtonStates();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The background reaches 5 pixels past the panel on each side and stops 4 below the action
        // buttons, clamped to 2 above the screen bottom.
        context.fill(panelX() - 5, 2, panelX() + panelWidth() + 5, Math.min(height - 2, actionButtonY() + buttonHeight() + 4), COLOR_PANEL);
        context.centeredText(font, title, width / 2, isTinyLayout() ? 4 : 9, COLOR_TEXT);

        int instructionY = instructionY();
        int instructionWidth = isTinyLayout() ? width - 8 : panelWidth() - 12;
        for (String key : instructionKeys()) {
            // Each instruction moves the cursor down by its wrapped height, matching
            // instructionHeight, which hotbarY uses to place the rows.
            instructionY += drawWrappedInstruction(context, Component.translatable(instructionKey(key)), instructionY, instructionWidth);
        }

        int rowX = rowX();
        int hotbarY = hotbarY();
        context.text(font, Component.translatable("screen.zentedex.hotbar"), rowX, hotbarY - 11, COLOR_MUTED);
        for (int slot = 0; slot < PriorityOrder.SLOT_COUNT; slot++) {
            drawHotbarSlot(context, slotX(slot), hotbarY, slot, mouseX, mouseY);
        }

        int priorityY = priorityY();
        context.text(font, Component.translatable("screen.zentedex.priority"), rowX, priorityY - 11, COLOR_MUTED);
        for (int priority = 0; priority < PriorityOrder.SLOT_COUNT; priority++) {
            drawPrioritySlot(context, slotX(priority), priorityY, priority, mouseX, mouseY);
        }

        // The first and last labels under the priority row only appear when the screen is at least
        // 210 tall.
        if (height >= 210) {
            Component first = Component.translatable("screen.zentedex.first");
            Component last = Component.translatable("screen.zentedex.last");
            int directionY = priorityY + slotSize() + 3;
            context.text(font, first, rowX, directionY, COLOR_MUTED);
            context.text(font, last, rowX + totalRowWidth() - font.width(last), directionY, COLOR_MUTED);
        }

        if (persistentStatus != null) {
            context.centeredText(font, persistentStatus, width / 2, moveButtonY() - 11, persistentStatusColor);
        }

        // Widgets draw after the rows, and the dragged stack and tooltip come last so they appear
        // on top.
        super.extractRenderState(context, mouseX, mouseY, delta);
        drawDraggedStack(context, mouseX, mouseY);
        drawHoveredTooltip(context, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        double mouseX = click.x();
        double mouseY = click.y();
        // Only the left button is handled here. Other buttons, and clicks outside both rows, fall
        // through to the widgets.
        if (click.button() == 0) {
            int hotbarSlot = hotbarSlotAt(mouseX, mouseY);
            if (hotbarSlot >= 0) {
                selectHotbarSlot(hotbarSlot);
                // Every press on a slot also starts a possible drag, which only becomes real after
                // the pointer moves far enough.
                beginDrag(hotbarSlot, mouseX, mouseY);
                return true;
            }

            int priority = prioritySlotAt(mouseX, mouseY);
            if (priority >= 0) {
                // If a hotbar slot is armed, clicking a priority cell places it there. Otherwise
                // the cell becomes the selection.
                if (placementArmed) {
                    placeSelectedAt(priority);
                } else {
                    selectPriority(priority);
                }
                // The drag starts from the slot now at this cell, read after placement may have
                // changed it.
                beginDrag(prioritySlots[priority], mouseX, mouseY);
                return true;
            }
        }
        return super.mouseClicked(click, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double deltaX, double deltaY) {
        double mouseX = click.x();
        double mouseY = click.y();
        if (click.button() == 0 && draggedSlot >= 0) {
            // Uses Manhattan distance over 4 pixels. Moving 3 right and 2 down gives 5 and starts
            // the drag, while 2 and 2 gives 4 and does not.
            if (Math.abs(mouseX - dragStartX) + Math.abs(mouseY - dragStartY) > 4) {
                draggedFarEnough = true;
            }
            // The left-button drag is consumed even before the threshold, so widgets never see it.
            return true;
        }
        return super.mouseDragged(click, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        double mouseX = click.x();
        double mouseY = click.y();
        if (click.button() == 0 && draggedSlot >= 0) {
            if (draggedFarEnough) {
                int targetPriority = prioritySlotAt(mouseX, mouseY);
                if (targetPriority >= 0) {
                    // A drop on a priority cell places the dragged slot there. Placement is armed
                    // first so the drop behaves like a click after a selection.
                    selectedSlot = draggedSlot;
                    placementArmed = true;
                    placeSelectedAt(targetPriority);
                } else {
                    // A drop elsewhere disarms placement and sets the status back to the current
                    // selection.
                    placementArmed = false;
                    setStatus(status("screen.zentedex.status.selected", selectedPriority + 1, selectedSlot + 1), COLOR_TEXT);
                }
            }
            // A release without enough movement keeps what the press already did and just ends the
            // drag.
            clearDrag();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Keys 1 to 9 map to hotbar slots 0 to 8 by offset, so key 3 selects slot 2.
        if (event.key() >= GLFW.GLFW_KEY_1 && event.key() <= GLFW.GLFW_KEY_9) {
            selectHotbarSlot(event.key() - GLFW.GLFW_KEY_1);
            return true;
        }

        // Arrow keys only move a selected priority. With nothing selected they go to the default
        // handling.
        if (selectedPriority >= 0 && event.key() == GLFW.GLFW_KEY_LEFT) {
            moveSelected(-1);
            return true;
        }
        if (selectedPriority >= 0 && event.key() == GLFW.GLFW_KEY_RIGHT) {
            moveSelected(1);
            return true;
        }

        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Closing with unsaved edits is refused and only shows a warning, which leaves the Cancel
        // and Save buttons as the ways out.
        if (isDirty()) {
            setStatus(status("screen.zentedex.status.unsaved"), COLOR_WARNING);
            return;
        }
        returnToParent();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind the screen.
        return false;
    }

    /**
     * Wraps the text to maxWidth, centers each line on the screen at 9-pixel spacing, and returns
     * the height used.
     */
    private int drawWrappedInstruction(GuiGraphicsExtractor context, Component text, int y, int maxWidth) {
        List<FormattedCharSequence> lines = font.split(text, maxWidth);
        for (FormattedCharSequence line : lines) {
            int x = (width - font.width(line)) / 2;
            context.text(font, line, x, y, COLOR_TEXT);
            y += 9;
        }
        return lines.size() * 9;
    }

    private void selectHotbarSlot(int slot) {
        selectedSlot = slot;
        // Finds where this slot currently sits in the order and arms placement, so the next
        // priority click moves it.
        selectedPriority = indexOfSlot(slot);
        placementArmed = true;
        setStatus(status("screen.zentedex.status.choose_priority", slot + 1), COLOR_TEXT);
        updateButtonStates();
    }

    private void selectPriority(int priority) {
        selectedPriority = priority;
        // Selects the slot stored at this position, without arming placement.
        selectedSlot = prioritySlots[priority];
        placementArmed = false;
        setStatus(status("screen.zentedex.status.selected", priority + 1, selectedSlot + 1), COLOR_TEXT);
        updateButtonStates();
    }

    private void placeSelectedAt(int priority) {
        // Does nothing when no slot is selected. After place returns the new order, the selection
        // follows the target position and reads back whichever slot now sits there.
        if (selectedSlot < 0) {
            return;
        }
        prioritySlots = PriorityOrder.place(prioritySlots, selectedSlot, priority);
        selectedPriority = priority;
        selectedSlot = prioritySlots[priority];
        placementArmed = false;
        setStatus(status("screen.zentedex.status.selected", priority + 1, selectedSlot + 1), COLOR_TEXT);
        updateButtonStates();
    }

    private void moveSelected(int direction) {
        if (selectedPriority < 0) {
            return;
        }
        int target = selectedPriority + direction;
        // Moves off either end are ignored; at position 0, a direction of -1 gives -1 and returns.
        if (target < 0 || target >= PriorityOrder.SLOT_COUNT) {
            return;
        }
        prioritySlots = PriorityOrder.move(prioritySlots, selectedPriority, target);
        selectedPriority = target;
        selectedSlot = prioritySlots[target];
        placementArmed = false;
        setStatus(status("screen.zentedex.status.selected", target + 1, selectedSlot + 1), COLOR_TEXT);
        updateButtonStates();
    }

    private void useDefaultOrder() {
        prioritySlots = PriorityOrder.defaultOrder();
        // Keeps the same hotbar slot selected by finding its position in the default order.
        selectedPriority = selectedSlot >= 0 ? indexOfSlot(selectedSlot) : -1;
        placementArmed = false;
        setStatus(status("screen.zentedex.status.standard"), COLOR_TEXT);
        updateButtonStates();
    }

    private void saveAndClose() {
        // The order goes to the mod before saving. If the config save reports failure, the mod is
        // reset to the snapshot and the screen stays open with an error.
        ZenteDexMod.replacePriority(prioritySlots);
        if (ZenteDexMod.config().save()) {
            // Updating the snapshot in place keeps it equal to what was just saved.
            System.arraycopy(prioritySlots, 0, initialPrioritySlots, 0, PriorityOrder.SLOT_COUNT);
            returnToParent();
            return;
        }

        ZenteDexMod.replacePriority(initialPrioritySlots);
        setStatus(status("screen.zentedex.status.save_failed"), COLOR_ERROR);
    }

    private void cancelAndClose() {
        // Discards edits by restoring the mod's order from the snapshot, then leaves without the
        // dirty check in onClose.
        ZenteDexMod.replacePriority(initialPrioritySlots);
        returnToParent();
    }

    private void returnToParent() {
        // parent is null when the screen was opened from the key binding.
        if (minecraft != null) {
            minecraft.setScreenAndShow(parent);
        }
    }

    private void updateButtonStates() {
        // Both buttons are null until init runs. Earlier needs a position above 0, and Later
        // treats position 8 as the last one.
        if (earlierButton != null) {
            earlierButton.active = selectedPriority > 0;
        }
        if (laterButton != null) {
            laterButton.active = selectedPriority >= 0 && selectedPriority < 8;
        }
    }

    private void setStatus(Component status, int color) {
        persistentStatus = status;
        persistentStatusColor = color;
    }

    private Component status(String key, Object... arguments) {
        // Picks the .compact variant of the key when the panel is under 280 wide, so
        // status.standard becomes status.standard.compact.
        String effectiveKey = panelWidth() < 280 ? key + ".compact" : key;
        return Component.translatable(effectiveKey, arguments);
    }

    private boolean isDirty() {
        // Compares element by element, so an order edited back to its starting state counts as
        // clean.
        return !Arrays.equals(prioritySlots, initialPrioritySlots);
    }

    private void beginDrag(int slot, double mouseX, double mouseY) {
        draggedSlot = slot;
        dragStartX = mouseX;
        dragStartY = mouseY;
        draggedFarEnough = false;
    }

    private void clearDrag() {
        draggedSlot = -1;
        draggedFarEnough = false;
    }

    private void drawHotbarSlot(GuiGraphicsExtractor context, int x, int y, int slot, int mouseX, int mouseY) {
        boolean selected = slot == selectedSlot;
        boolean hovered = isInside(mouseX, mouseY, x, y, slotSize(), slotSize());
        drawSlotFrame(context, x, y, selected, hovered, COLOR_SLOT);
        if (!drawStack(context, slot, x, y)) {
            drawEmptySlotNumber(context, x, y, slot);
        }

        // In the tiny layout, the slot number sits inside the cell's bottom-left corner. Otherwise
        // it is centered below the cell.
        if (isTinyLayout()) {
            context.text(font, String.valueOf(slot + 1), x + 1, y + slotSize() - 9, COLOR_TEXT);
        } else {
            context.centeredText(font, String.valueOf(slot + 1), x + slotSize() / 2, y + slotSize() + 2, COLOR_MUTED);
        }
    }

    private void drawPrioritySlot(GuiGraphicsExtractor context, int x, int y, int priority, int mouseX, int mouseY) {
        // The cell shows the item of the hotbar slot assigned to this position, while its label is
        // the position number.
        int slot = prioritySlots[priority];
        boolean selected = priority == selectedPriority;
        boolean hovered = isInside(mouseX, mouseY, x, y, slotSize(), slotSize());
        drawSlotFrame(context, x, y, selected, hovered, COLOR_PRIORITY);
        if (!drawStack(context, slot, x, y)) {
            drawEmptySlotNumber(context, x, y, slot);
        }

        // In the tiny layout, the position label is right-aligned inside the cell's bottom-right
        // corner.
        if (isTinyLayout()) {
            String label = String.valueOf(priority + 1);
            context.text(font, label, x + slotSize() - font.width(label) - 1, y + slotSize() - 9, COLOR_TEXT);
        } else {
            context.centeredText(font, String.valueOf(priority + 1), x + slotSize() / 2, y + slotSize() + 2, COLOR_TEXT);
        }
    }

    private void drawSlotFrame(GuiGraphicsExtractor context, int x, int y, boolean selected, boolean hovered, int fillColor) {
        // The border is a larger filled square drawn under the cell fill. Selection thickens it to
        // 2 pixels and adds a white bar near the top.
        int border = selected ? 2 : 1;
        int borderColor = selected ? COLOR_SELECTED : (hovered ? 0xFFE1E6ED : COLOR_BORDER);
        context.fill(x - border, y - border, x + slotSize() + border, y + slotSize() + border, borderColor);
        context.fill(x, y, x + slotSize(), y + slotSize(), fillColor);
        if (selected) {
            context.fill(x + 2, y + 2, x + slotSize() - 2, y + 3, COLOR_SELECTED);
        }
    }

    private void drawEmptySlotNumber(GuiGraphicsExtractor context, int x, int y, int slot) {
        // Centers the 1-based slot number vertically in the cell, leaving 8 pixels for the text.
        context.centeredText(font, String.valueOf(slot + 1), x + slotSize() / 2, y + (slotSize() - 8) / 2, COLOR_MUTED);
    }

    private void drawDraggedStack(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        if (draggedSlot < 0 || !draggedFarEnough) {
            return;
        }
        // Centers the floating cell on the pointer.
        int x = mouseX - slotSize() / 2;
        int y = mouseY - slotSize() / 2;
        drawSlotFrame(context, x, y, true, false, COLOR_SLOT);
        if (!drawStack(context, draggedSlot, x, y)) {
            drawEmptySlotNumber(context, x, y, draggedSlot);
        }
    }

    private void drawHoveredTooltip(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // No tooltip is shown while a press may still turn into a drag.
        if (draggedSlot >= 0) {
            return;
        }
        int slot = hotbarSlotAt(mouseX, mouseY);
        if (slot < 0) {
            // Over a priority cell, the tooltip describes the hotbar slot assigned to it.
            int priority = prioritySlotAt(mouseX, mouseY);
            if (priority >= 0) {
                slot = prioritySlots[priority];
            }
        }
        if (slot < 0 || minecraft == null || minecraft.player == null) {
            return;
        }
        ItemStack stack = minecraft.player.getInventory().getItem(slot);
        if (stack.isEmpty()) {
            context.setTooltipForNextFrame(font, Component.translatable(
                    "screen.zentedex.tooltip.empty_slot", slot + 1), mouseX, mouseY);
        } else {
            context.setTooltipForNextFrame(font, stack, mouseX, mouseY);
        }
    }

    /**
     * Returns false when there is no player or the slot is empty, so callers draw the slot number
     * instead. The 16-pixel item is centered, for example at offset 4 in a 24-pixel cell.
     */
    private boolean drawStack(GuiGraphicsExtractor context, int slot, int x, int y) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return false;
        }
        ItemStack stack = client.player.getInventory().getItem(slot);
        if (stack.isEmpty()) {
            return false;
        }
        int itemOffset = (slotSize() - ITEM_SIZE) / 2;
        context.item(stack, x + itemOffset, y + itemOffset);
        context.itemDecorations(font, stack, x + itemOffset, y + itemOffset);
        return true;
    }

    /**
     * Linear search for the position holding a slot, returning -1 if it is absent.
     */
    private int indexOfSlot(int slot) {
        for (int priority = 0; priority < prioritySlots.length; priority++) {
            if (prioritySlots[priority] == slot) {
                return priority;
            }
        }
        return -1;
    }

    private int hotbarSlotAt(double mouseX, double mouseY) {
        return slotAt(mouseX, mouseY, hotbarY());
    }

    private int prioritySlotAt(double mouseX, double mouseY) {
        return slotAt(mouseX, mouseY, priorityY());
    }

    /**
     * Hit-tests each cell of a row in turn. Points in the gaps between cells return -1.
     */
    private int slotAt(double mouseX, double mouseY, int rowY) {
        for (int index = 0; index < PriorityOrder.SLOT_COUNT; index++) {
            if (isInside(mouseX, mouseY, slotX(index), rowY, slotSize(), slotSize())) {
                return index;
            }
        }
        return -1;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Right and bottom edges are exclusive, so two adjacent cells never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private int slotSize() {
        // The width limit splits the space left after a 12-pixel margin and 8 gaps among the
        // slots. The height-based size caps it, and the result never goes below 16, so a width
        // limit of 14 still gives 16.
        int widthLimited = (width - 12 - slotGap() * 8) / PriorityOrder.SLOT_COUNT;
        int heightLimited = isTinyLayout() ? MIN_SLOT_SIZE : height < 220 ? 18 : MAX_SLOT_SIZE;
        return Math.max(MIN_SLOT_SIZE, Math.min(heightLimited, widthLimited));
    }

    private int slotGap() {
        // Gaps shrink on narrow screens to leave more room for the cells.
        if (width < 220) {
            return 0;
        }
        return width < 330 ? 2 : 5;
    }

    private int totalRowWidth() {
        return PriorityOrder.SLOT_COUNT * slotSize() + 8 * slotGap();
    }

    private int rowX() {
        return (width - totalRowWidth()) / 2;
    }

    private int slotX(int index) {
        return rowX() + index * (slotSize() + slotGap());
    }

    private int panelWidth() {
        // At least 260 or the row width, but never more than the screen width minus 12, so a width
        // of 250 gives 238.
        return Math.min(width - 12, Math.max(totalRowWidth(), 260));
    }

    private int panelX() {
        return (width - panelWidth()) / 2;
    }

    private int instructionHeight() {
        // Must wrap with the same width and keys as extractRenderState, or the rows below would
        // overlap the text or leave gaps.
        int maxWidth = isTinyLayout() ? width - 8 : panelWidth() - 12;
        int height = 0;
        for (String key : instructionKeys()) {
            height += font.split(Component.translatable(instructionKey(key)), maxWidth).size() * 9;
        }
        return height;
    }

    private String[] instructionKeys() {
        return isTinyLayout() ? TINY_INSTRUCTION_KEYS : INSTRUCTION_KEYS;
    }

    private boolean isTinyLayout() {
        // The screen counts as tiny when either dimension is 200 or less, and many sizes, offsets
        // and texts switch on this.
        return width <= 200 || height <= 200;
    }

    private int instructionY() {
        return isTinyLayout() ? 17 : 23;
    }

    private String instructionKey(String key) {
        // Tiny layouts already use short keys, so only the normal keys switch to .compact when the
        // panel is under 280 wide.
        if (isTinyLayout()) {
            return key;
        }
        return panelWidth() < 280 ? key + ".compact" : key;
    }

    private int hotbarY() {
        // Each row's y builds on the one above: instructions, hotbar, priority row, move buttons,
        // then action buttons.
        return instructionY() + instructionHeight() + (isTinyLayout() ? 12 : 13);
    }

    private int priorityY() {
        // Outside the tiny layout, the larger gap leaves room for the hotbar numbers drawn below
        // the cells.
        return hotbarY() + slotSize() + (isTinyLayout() ? 12 : height < 220 ? 18 : 27);
    }

    private int moveButtonY() {
        return priorityY() + slotSize() + (isTinyLayout() ? 12 : height < 220 ? 14 : 24);
    }

    private int actionButtonY() {
        return moveButtonY() + buttonHeight() + (isTinyLayout() ? 2 : 4);
    }

    private int buttonHeight() {
        return isTinyLayout() ? 18 : 20;
    }
}
