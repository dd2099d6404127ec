/*
 * Converts dotted IPv4 strings to 32-bit values held in a long, and back, and picks the first
 * routing row whose network contains an address.
 */
package com.drarelix.task.nc.port;

import com.drarelix.task.ssh.pojo.RoutePojo;

public class Route {

	public static long calcdecIP(String theip) {
		String[] ipstring = theip.split("\\.");

		long a = Integer.parseInt(ipstring[0].trim());
		long b = Integer.parseInt(ipstring[1].trim());
		long c = Integer.parseInt(ipstring[2].trim());
		long d = Integer.parseInt(ipstring[3].trim());

		return (a << 24) | (b << 16) | (c << 8) | d;
	}

	/**
	 * Only the low 32 bits are used, one masked byte per octet.
	 */
	public static String dec2IPString(long i) {
		return new StringBuilder(String.valueOf((i >>> 24) & 0xFF)).append(".")
				.append((i >>> 16) & 0xFF).append(".").append((i >>> 8) & 0XFF)
				.append(".").append(i & 0xFF).toString();
	}

	/**
	 * Column 0 is the destination and column 2 the netmask; rows are checked in order, and the
	 * first match wins.
	 */
	public static RoutePojo getInterfaceData(String checkdestipstring,
			String[][] rootingtable) {
		RoutePojo pojo = new RoutePojo("");
		try {
			long checkdestip = calcdecIP(checkdestipstring.trim());
			for (int row = 0; row < rootingtable.length; row++) {

				long destip = calcdecIP(rootingtable[row][0]);
				long netmask = calcdecIP(rootingtable[row][2]);

				long firstipnum = (destip & netmask);
				long lastipnum = (firstipnum + ((~netmask)));
				lastipnum = calcdecIP(dec2IPString(lastipnum));

				if ((checkdestip <= lastipnum) && (checkdestip >= firstipnum)) {
					pojo = new RoutePojo(rootingtable[row][0],
							rootingtable[row][1], rootingtable[row][2],
							rootingtable[row][3], rootingtable[row][4],
							rootingtable[row][5], rootingtable[row][6],
							rootingtable[row][7]);
					return pojo;
				}
			}
		} catch (Exception e) {
			// Any parse failure gives "error"; no match gives an empty RoutePojo.
			pojo = new RoutePojo("error");
		}
		return pojo;
	}

}
