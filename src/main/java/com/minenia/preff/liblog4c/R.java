package com.minenia.preff.liblog4c;

public final class R
{
}
