package com.dralania.photopicker.util;

import java.util.Random;

public class RandomUtil {

	public static int getRandom(int min, int max) {
		Random random = new Random();
	        // Result is between min and max inclusive; max must not be below min.
	        return random.nextInt(max-min+1) + min;
    }
}
