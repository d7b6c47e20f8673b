package com.dralania.photopicker.util;

import java.util.Random;

public class RandomUtil {

	public static int getRandom(int min, int max) {
		Random random = new Random();
	        // Result is at least min; max must be positive for nextInt.
	        return random.nextInt(max)%(max-min+1) + min;
    }
}
