package utiles;

public class Conversiones {
	private static boolean isHexa(byte hex){
		// Accepts ASCII '0'-'9', 'A'-'F' (65-70) and 'a'-'f' (97-102).
		if(((hex>='0') && (hex<='9')) ||((hex>=65) && (hex<=70)) || ((hex>=97) && (hex<=102))){
			return true;
		}
		else{
			return false;
		}		
	}

	//convierte un caracter hexadecima (0-F/f) en un byte (0x00-0x0F) 
	public static byte charHexToNibble(byte in){	// paro si el caracter no es hexadecimal
		if(isHexa(in)==false) 
			throw new UtilesException("Parametro no hexadecimal");
		int caracter=0;
		if(in>=97) in-=32; //poner en mayusculas
		if(in<=57) caracter= in-48; //dígito numérico
		else caracter=(in-65)+10;//dígito letra
		return (byte)(caracter&0xff);
	}
	
	private static boolean isBufferHexa(byte[] hex){
		for(int i=0;i<hex.length;){
			if(isHexa(hex[i++])==false) 
				return false;
		}		
		return true;
	}
	
	//convierte dos caracteres hexadecima en un byte (0x00-0xFF) 
	public static byte charHexToByte(byte[] in){	// paro si el caracter no es hexadecimal
		if(in.length!=2){
			throw new UtilesException("logitud del buffer incorrecto");
		}
		if(isBufferHexa(in)==false){
			throw new UtilesException("Algún parametro no hexadecimal");
		}
		int caracterAlto=0;
		int caracterBajo=0;
		// Letters are uppercased in place, so the caller's array changes. For example, {'f','a'}
		// becomes {'F','A'} and returns (byte)0xFA = -6.
		if(in[0]>=97) in[0]-=32; //poner en mayusculas
		if(in[0]<=57) caracterAlto= in[0]-48; //dígito numérico
		else caracterAlto=(in[0]-65)+10;//dígito letra
		
		if(in[1]>=97) in[1]-=32; //poner en mayusculas
		if(in[1]<=57) caracterBajo= in[1]-48; //dígito numérico
		else caracterBajo=(in[1]-65)+10;//dígito letra
		
		return (byte)((caracterAlto*16+caracterBajo)&0xff);
	}
	
	public static byte[] byteToCharHex(byte in){
		byte[] out=null; 
		int ival;
		
		// Maps negative bytes to 128-255, so -1 gives 255 and "FF". A single digit is zero-padded,
		// so 10 gives "0A".
		if(in<0) ival=in+256;
		else ival=in;
		
		out=Integer.toHexString(ival).toUpperCase().getBytes();
		if(out.length==1){
			return new byte[]{'0',out[0]};
		}
		
		return out;
	}
	
	//Convierte un array de bytes en un valor int 
	public static int byteToInt(byte[] in){
		int result=0;
		int longBuffer=in.length;
		if(longBuffer>4){
			throw new UtilesException("Parametro de entrada demasiado largo");
		}
		
		for(int i=0;i<longBuffer;i++){
			int exp=longBuffer-1-i; //exponente
			// Big-endian: {0x01,0x02} gives 1*256+2 = 258.
			result+=(in[i]&0xff)<<(8*exp); 
		}
		return result;
	}
	public static int byteToInteger(byte[] in){
		double result=0;
		int longBuffer=in.length;
		if(longBuffer>4){
			throw new UtilesException("Parametro de entrada demasiado largo");
		}
		
		for(int i=0;i<longBuffer;i++){
			// Up to four ASCII hex digits, for example "1A" gives 1*16+10 = 26. A non-hex digit
			// throws.
			result+=charHexToNibble(in[i])*Math.pow(16,longBuffer-i-1);
		}
		return (int)result;
	}
	
	public static byte[] shortToByte(short in){
		byte[] out=new byte[2];
		// Big-endian: 0x1234 gives {0x12,0x34}.
		out[1]=(byte)(in&0xFF);
		out[0]=(byte)((in>>8)&0xff);
		return out;
	}

}
