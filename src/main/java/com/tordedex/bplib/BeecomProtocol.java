/*
 * Holds the protocol's language table and writes packet header bytes into a ByteBuffer. One shared
 * instance maps each language code to a one-bit flag and falls back to English for languages not
 * in the map. The header writers put out a first byte made of packet type, encryption and checksum
 * bits, then the remaining length, either as one byte or as seven bits per byte. makePacketEnd
 * expects the header and body to be written already: it patches the length byte, appends a CRC32
 * and flips the buffer for reading.
 */
package com.tordedex.bplib;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BeecomProtocol {
	private static BeecomProtocol beecomProtocol;
	/**
	 * The first call creates the instance, and every later call returns it, so all callers share
	 * its public map and list.
	 */
	public static BeecomProtocol getInstance(){
		if(beecomProtocol == null){
			beecomProtocol = new BeecomProtocol();
		}
		return beecomProtocol;
	}
	/**
	 * Field initializers run before this body, so the map and list already exist here even though
	 * they are declared below. The list order is Chinese, English, French, Russian, Arabic,
	 * Spanish; Locale lowercases language codes, so "RU" is stored as "ru".
	 */
	private BeecomProtocol(){
		localStringList.add(Locale.SIMPLIFIED_CHINESE.getLanguage());
		localStringList.add(Locale.ENGLISH.getLanguage());
		localStringList.add(Locale.FRENCH.getLanguage());
		localStringList.add(new Locale("RU").getLanguage());
		localStringList.add(new Locale("AR").getLanguage());
		localStringList.add(new Locale("ES").getLanguage());
		
		// Each language gets its own bit, from 0x80 for Chinese down to 0x04 for Spanish, so the
		// ids can be ORed together without clashing.
		localeMap.put(Locale.SIMPLIFIED_CHINESE.getLanguage(), 0x80);
		localeMap.put(Locale.ENGLISH.getLanguage(), 0x40);
		localeMap.put(Locale.FRENCH.getLanguage(), 0x20);
		localeMap.put(new Locale("RU").getLanguage(), 0x10);
		localeMap.put(new Locale("AR").getLanguage(), 0x08);
		localeMap.put(new Locale("ES").getLanguage(), 0x04);
	}
	/**
	 * Equals the English flag that getLanguageId falls back to.
	 */
	public static final int DEFAULT_LANGUAGE_ID = 0x40;
	public Map<String, Integer> localeMap = new HashMap<String, Integer>();
	public List<String> localStringList = new ArrayList<String>();
	/**
	 * Only the language part of the locale counts: any Chinese locale gives 0x80, French gives
	 * 0x20, and a language not in the map, such as German, gives English's 0x40. A null locale
	 * gives 0.
	 */
	public int getLanguageId(Locale language){
		if(language == null){
			return 0;
		}
		String strLanguage = language.getLanguage();
		Integer languageId = null;
		if(localeMap.containsKey(strLanguage)){
			languageId = localeMap.get(strLanguage);
		}else{
			languageId = localeMap.get(Locale.ENGLISH.getLanguage());
		}
		// The map is public and mutable, so the English entry may have been removed; in that case
		// the method returns 0.
		if(languageId == null){
			return 0;
		}else{
			return languageId.intValue();
		}
	}
		
	/**
	 * Writes the length as a single byte only when it is at most 255; a larger value writes
	 * nothing after the first byte. Any error is printed and not passed to the caller.
	 */
	private void makeFixHeader(BPConfig cfg,ByteBuffer out) throws Exception
	{
		try 
		{
			// Packet type, encryption and checksum each supply their own bits, which are ORed into
			// one byte; EncryptionType, for instance, fills bits 1 and 2.
			byte b = cfg.bpPacketType.getTypeByte();
			b|=cfg.encryptionType.getTypeByte();
			b|=cfg.crcChecksum.getCrcByte();
			out.put(b);  //头部开始
			int remainingLen = cfg.remainingLength;
			if ( remainingLen  <= 255 ) //配置用户度数据长度
			{
				out.put((byte)remainingLen);  //用户数据长度
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void makeVrbHead(BPConfig cfg,ByteBuffer out) throws Exception
	{
		try
		{
			byte b = cfg.bpPacketType.getTypeByte();
			b|=cfg.encryptionType.getTypeByte();
			b|=cfg.crcChecksum.getCrcByte();
			out.put(b);
			
			//剩余长度
			int remainingLen = cfg.remainingLength;
			if (remainingLen < 0)
			{
				// This is thrown inside the try, so the catch below only prints it and the caller
				// sees no exception.
				throw new Exception("Remaining length < 0");
			}
			
			// Writes seven bits per byte, lowest bits first, with 0x80 set when more bytes follow.
			// For example, 300 becomes 0xAC (44 plus the flag) and then 0x02, and 0 becomes a
			// single 0x00 byte.
			do
			{
				byte encodedByte = (byte)(remainingLen % 128);
				remainingLen = remainingLen / 128;
				// if there are more data to encode, set the top bit of this byte
				if ( remainingLen > 0 )
				{
					encodedByte |= (byte)128;
				}
				out.put(encodedByte);
			}
			while ( remainingLen > 0 );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes exactly the same bytes as makeVrbHead: the combined first byte, then the
	 * seven-bits-per-byte length.
	 */
	private void makePld(BPConfig cfg,ByteBuffer out) throws Exception
	{
		try {
			byte b = cfg.bpPacketType.getTypeByte();
			b|=cfg.encryptionType.getTypeByte();
			b|=cfg.crcChecksum.getCrcByte();
			out.put(b);
			int remainingLen = cfg.remainingLength;
			if (remainingLen < 0)
			{
				throw new Exception("Remaining length < 0");
			}
			
			do
			{
				byte encodedByte = (byte)(remainingLen % 128);
				remainingLen = remainingLen / 128;
				// if there are more data to encode, set the top bit of this byte
				if ( remainingLen > 0 )
				{
					encodedByte |= (byte)128;
				}
				out.put(encodedByte);
			}
			while ( remainingLen > 0 );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void makePacketEnd(BPConfig cfg,ByteBuffer out) throws Exception
	{
		try
		{
			// The length leaves out the first two header bytes and includes the checksum. At
			// position 20 with crcLen 4, len is 22. The check keeps that value plus the two header
			// bytes at or below 127, so it fits in one byte.
			int len = out.position();
			len = len - 2;
			len += cfg.crcChecksum.crcLen;
			if ( (len + 2) > 127 )
			{
				throw new Exception(">127");
			}
			int crcInsStart = out.position();
			
			//校验和
			((Buffer) out).rewind();
			// Skips the first byte so the next put overwrites index 1, the length byte, with the
			// computed value.
			out.get();
			out.put((byte)len);
			((Buffer) out).position(crcInsStart);
			// The CRC32 covers every byte from index 0 to the end of the content, including the
			// patched length byte; out.array() needs an array-backed buffer.
			int crc = (int)CrcChecksum.calcCrc32(out.array(), 0, crcInsStart);
			// putInt appends four bytes in the buffer's byte order.
			out.putInt(crc);
			
			((Buffer) out).flip();
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the header writers, this method rethrows, so a packet that is too long
			// reaches the caller.
			throw e;
		}
	}
}
