// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return elements.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        return elements.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        elements.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return elements.remove(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    /** The compound at index, or an empty one when that element is no compound. */
    public CompoundTag getCompound(int index) {
        // A negative index throws IndexOutOfBoundsException here, while the game's ListTag gives
        // an empty compound.
        return index < elements.size() && elements.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        elements.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}
