/*
 * Enumerates three derivatization choices: none, permethylation and peracetylation.
 */
package edu.uga.glydeII.search.utility;

public enum Derivatization
{
    NONE,
    PERMETHYLATION,
    PERACETYLATION
}
