/*
 * Builds the byte pieces of an outgoing request: a ten-byte header, a two-byte size and a
 * NUL-terminated command. FillCommand stores the total length in the shared static msglen, and
 * FillMsgHeader writes whatever msglen holds at that moment.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.Util;

class EncodeMessage extends Object {

   static int msglen;
   byte[] msg = new byte[4096];
   int size;

   final static int MSG_HEADER_SIZE = 10;
   final static int RSP_HEADER_SIZE = 10;
   final static int SHORT_SIZE = 2;


   //Helper functions for building result protocol
   static public byte[] FillMsgHeader(short msgType)
   {
	   if (Util.debug)
		   System.out.println("Message Type " + msgType);
	   byte[] msg = new byte[MSG_HEADER_SIZE];

	   // Length goes high byte first: a msglen of 21 gives bytes 0 and 21.
	   msg[0] = (byte)(msglen >> 8);
	   msg[1] = (byte)msglen;
	   msg[2] = '\0';
	   msg[3] = '\0';
	   msg[4] = (byte)msgType;
	   msg[5] = '\0';
	   msg[6] = '\0';
	   msg[7] = '\0';
	   msg[8] = '\0';
	   // Low byte of the shared request counter, incremented after use; callers compare reply ids
	   // with requestId - 1.
	   msg[9] = (byte)Subscriber.requestId++;

	   return msg;
   }


   static public byte[] FillSize(int len)
   {
       byte[] msg  = new byte[2];

	   // Low byte first: 300 gives bytes 44 and 1.
	   msg[0] = (byte)len;
	   msg[1] = (byte)(len >> 8);
	   return msg;
   }

   static public byte[] FillCommand(String cmd)
   {
       byte[] msg = new byte[cmd.length() + 1];
	   int i;

	   for ( i = 0; i < cmd.length(); i++)
		   msg[i] = (byte)cmd.charAt(i);

	   msg[i] = '\0';

	   if (Util.debug)
		   System.out.println("Command: " + cmd);

	   // Counts header plus characters, not the NUL: "Get Mobiles" gives 10 + 11 = 21.
	   msglen = MSG_HEADER_SIZE + i;
	   return msg;
   }
}
