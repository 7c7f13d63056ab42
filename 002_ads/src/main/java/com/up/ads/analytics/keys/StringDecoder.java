package com.up.ads.analytics.keys;

class StringDecoder
{
    // Each code holds a divisor in its thousands digit and a value in its last three digits;
    // a zero divisor means the value is shifted by the offset instead.
    static String decode(int[] ints, int i)
    {
        byte bytes[];
        int j;
        if(ints == null || ints.length == 0)
            return "";
        bytes = new byte[ints.length];
        for(j = 0; j < ints.length; j++)
        {
            int code = ints[j] % 10000;
            int divisor = code / 1000;
            int value = code % 1000;
            if (divisor != 0) {
    			bytes[j] = (byte)(value / divisor);
    		} else
    			bytes[j] = (byte)(value - i);
        }
        return  new String(bytes);
    }
}
