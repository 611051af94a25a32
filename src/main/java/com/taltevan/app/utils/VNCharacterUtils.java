/*
 * Strips Vietnamese diacritics by mapping characters through two parallel tables. A character
 * found at index i of the source table becomes the entry at index i of the destination table, so
 * both arrays must stay equal in length and aligned. The class also holds small helpers for
 * capitalizing and splitting names.
 */
package com.taltevan.app.utils;

import android.text.TextUtils;

public class VNCharacterUtils {
	private static char[] SOURCE_CHARACTERS = {'b', 'o', 'ô', 'ơ', 'a', 'â', 'ă', 'ê', 'e', 'u', 'ư', 'i', 'y', 'r', 'l', 'c', 'd', 'ó',
		 'ồ', 'ớ', 'á', 'ấ', 'ắ', 'ề', 'é', 'ụ', 'ứ', 'í', 'ý', 'n', 'h', 's', 'đ', 'ò', 'ộ', 'ờ', 'à',
		 'ầ', 'ằ', 'ế', 'è', 'ú', 'ừ', 'ì', 'ỳ', 'm', 't', 'x', 'g', 'õ', 'ổ', 'ở', 'ã', 'ẫ', 'ẵ', 'ễ',
		 'ẽ', 'ũ', 'ữ', 'ĩ', 'ỷ', 'v', 'k', 'p', 'ỏ', 'ỗ', 'ợ', 'ả', 'ẩ', 'ẳ', 'ể', 'ẻ', 'ủ', 'ử', 'ỉ',
		 'ỹ', '₫', 'q', 'ọ', 'ố', 'ỡ', 'ạ', 'ậ', 'ặ', 'ệ', 'ẹ', 'ù', 'ự', 'ị', 'ỵ'};
	private static char[] DESTINATION_CHARACTERS = {'b', 'o', 'o', 'o', 'a', 'a', 'a', 'e', 'e', 'u', 'u', 'i', 'y', 'r', 'l', 'c', 'd', 'o',
		'o', 'o', 'a', 'a', 'a', 'e', 'e', 'u', 'u', 'i', 'y', 'n', 'h', 's', 'd', 'o', 'o', 'o', 'a',
		'a', 'a', 'e', 'e', 'u', 'u', 'i', 'y', 'm', 't', 'x', 'g', 'o', 'o', 'o', 'a', 'a', 'a', 'e',
		'e', 'u', 'u', 'i', 'y', 'v', 'k', 'p', 'o', 'o', 'o', 'a', 'a', 'a', 'e', 'e', 'u', 'u', 'i', 
		 'y', 'd', 'q', 'o', 'o', 'o', 'a', 'a', 'a', 'e', 'e', 'u', 'u', 'i', 'y'};
	
	/**
	 * Uses a linear search in which an exact match wins; otherwise the lowercased character is
	 * tried and the result uppercased. For example, 'Ố' lowers to 'ố', which maps to 'o' and is
	 * returned as 'O'. Unlisted characters come back unchanged.
	 */
	public static char removeAccent(char ch) {
		for(int i = 0; i < SOURCE_CHARACTERS.length; i++)
		{
			if(ch == SOURCE_CHARACTERS[i])
			{
				return DESTINATION_CHARACTERS[i];
			}else if(Character.toLowerCase(ch) == SOURCE_CHARACTERS[i]){
				return Character.toUpperCase(DESTINATION_CHARACTERS[i]);
			}
		}
		return ch;
	}
	
	public static int indexOf(char ch, char[] s){
		for(int i = 0; i < s.length; i++)
		{
			if(ch == s[i])
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The output has the same length as the input, and a null string throws from the StringBuilder
	 * constructor.
	 */
	public static String removeAccent(String s) {
	    StringBuilder sb = new StringBuilder(s);
	
	    for(int i = 0; i < sb.length(); i++)
	    {
	        sb.setCharAt(i, removeAccent(sb.charAt(i)));
	    }
	    return sb.toString();
	}
	
	/**
	 * Null or empty input gives "".
	 */
	public static String toCapitalizeFirst(String name){
		if (!TextUtils.isEmpty(name)){
			return name.substring(0, 1).toUpperCase()+name.substring(1);
		}
		return "";
	}
	
	/**
	 * Returns the first space-separated token and the trimmed remainder, so "A B C" gives "A" and
	 * "B C". A null name leaves names[0] null and names[1] "".
	 */
	public static String[] splitFirstNameLastName(String name){
		String [] names = {"",""};
		try {
			String[] lastnames = name.split(" ");
			names[0] = lastnames[0].trim();
			names[1] = name.substring(lastnames[0].length()).trim();
		} catch (Exception e) {
			names[0] = name;
		}
		return names;
	}
}
