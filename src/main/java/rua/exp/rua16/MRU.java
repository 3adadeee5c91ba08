package rua.exp.rua16;

/**
 * Most recently used targets of move and copy commands; Commons hands out empty ones.
 */
public class MRU
{
}
