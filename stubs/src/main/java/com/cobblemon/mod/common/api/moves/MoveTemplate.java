// Stand-in for Cobblemon's MoveTemplate: a move a Pokémon can learn. The stand-in carries no move
// data; it is only the element type of learned-move sets.
package com.cobblemon.mod.common.api.moves;

public class MoveTemplate {
}
