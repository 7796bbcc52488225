/*
 * An immutable pair of an int name and a long color with value equality, so two instances are
 * equal exactly when both fields match.
 */
package app.chart2;

public final class PieDefine {
    private final int name;
    private final long color;

    public PieDefine(int name, long color) {
        this.name = name;
        this.color = color;
    }

    public final int getName() {
        return this.name;
    }

    public final long getColor() {
        return this.color;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PieDefine)) return false;
        PieDefine otherDef = (PieDefine) other;
        return this.name == otherDef.name && this.color == otherDef.color;
    }

    @Override
    public int hashCode() {
        // Combines both fields as 31 × hash(name) + hash(color); for name 1 and color 2 that gives
        // 31 + 2 = 33.
        int result = Integer.hashCode(name);
        result = 31 * result + Long.hashCode(color);
        return result;
    }

    @Override
    public String toString() {
        return "PieDefine(name=" + name + ", color=" + color + ")";
    }
}
