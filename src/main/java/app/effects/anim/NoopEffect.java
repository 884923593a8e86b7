/*
 * Empty type that only carries the Tag marker and has no behavior.
 */
package app.effects.anim;

import app.effects.api.Tag;

public class NoopEffect implements Tag {
}
