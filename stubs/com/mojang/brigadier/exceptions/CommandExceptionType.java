// Stand-in for Brigadier's CommandExceptionType (only what gabeupsp uses).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
