/*
 * Prints, for each name in a fixed list written in varied shapes, the ref of the user that
 * UserMapping.getUser returns.
 */
package com.ralrerix.rally.tools.sample;

import com.ralrerix.rally.tools.rallyobjects.RallyUser;
import com.ralrerix.rally.tools.tqms.mapping.UserMapping;

import java.io.IOException;

public class TestUserNames {

	public static void main(String[] args) {
		try {
			String[] val = {"Smith,John","Doe,Jane","Unknown, Unknown","Brown,A. Peter","Green, Tom (Tommy)",
					"Black, Anna (Ann)","Green,Mary","Garcia Lopez,Carlos","O Neil,Paul","INACTIVE-Taylor,Sam",
					"Green,Kim(Kimberly)","Jones, Peter"};
			
			for(int i=0;i<val.length;i++) {
				RallyUser user = UserMapping.getUser(val[i]);
				System.out.println("User:" + val[i] + ", has ref: "+user._ref);
			}
		} catch (IOException e) {
			// Any IOException ends the loop, so names after the failing one are not looked up.
			e.printStackTrace();
		}
		
	}

}
