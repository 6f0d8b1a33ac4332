package net.privivo.isitbetter;

/**
 * Whether the hovered item comes out ahead of the one it is measured against overall.
 */
public enum Verdict {
    /** The item comes out ahead of the one it is measured against. */
    BETTER,
    /** The item comes out behind the one it is measured against. */
    WORSE,
    /** The item trades off. Some stats have improved while others are worse. */
    MIXED,
    /** The two items are the same all round. */
    SAME
}
