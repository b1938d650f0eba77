/*
 * Holds integer codes, 1 and 2, that tell apart pending category requests from pending
 * category-item requests.
 */
package com.solrofen.awradcollection.connection;

public class PendingID 
{
	public static int nGetCategory		=	1;
	public static int nGetCategoryItem	=	2;
	
}
