package com.cylalio.mwxf.mw.xfield.canales.hitoricos;

import com.cylalio.mwxf.mw.xfield.canales.TipoCanal;

//Formato de la trama: (GRD ID = STRUCT XF GENERADORA DE DATOS)(TIPO DE REPORTE)(TIME STAMP)(NUMERO DE INDICE)(VALOR)(TIPO DE HISTORICO)
public class TramaHistorico {

  private int grdId; //GRD ID = STRUCT XF GENERADORA DE DATOS
  private TipoCanal tipoReporte = null; //TIPO DE REPORTE
  private long timeStamp = 0; //TIME STAMP
  private int length = 0; //CAPACIDAD DE DATOS HISTORICOS
  private TipoHistorico tipoHistorico = null; //TIPO DE HISTORICO
  /**
   * These fields stay at -1 or null until their setters are called. The parsing constructor never
   * fills them.
   */
  private int numIndice = -1; //NUMERO DE INDICE
  private int valor = -1; //VALOR

  public TramaHistorico() {
  }

  /**
   * <p>Constructor que parsea la trama completa de datos historicos,
   * en acuerdo con el protocolo </p>
   * @param grdId GRD ID = STRUCT XF GENERADORA DE DATOS
   * @param data bytes de la trama de datos de historicos a parsear
   * @throws Exception si la trama es nula o incompleta
   */
	public TramaHistorico(int grdId, byte[] data) throws Exception {
    // Only bytes 0 to 4 are read. A shorter array throws an index exception, which is rethrown
    // below as a plain Exception.
    try {
      if (data == null) {
        throw new Exception("data = null");
      }

      this.setGrdId(grdId);
      // Byte 0 is the report type, mapped through TipoCanal.getTipo.
      this.setTipoReporte(data[0]);
      
      long timeStamp = 0L;
      // time stamp en segundos, 4 bytes little endian
      for (int i = 0; i < 4; i++) {
        // Byte 1 is the least significant byte, and the mask keeps each byte unsigned. For
        // example, bytes 0x10 0x27 0x00 0x00 give 0x2710 = 10000 seconds.
        timeStamp += ((data[i + 1] & 0x00FFL) << (i * 8));
      }
      this.setTimeStamp(timeStamp);

    }
    catch (IndexOutOfBoundsException ex) {
      throw new Exception("Index out of bound");
    }

  }

  public long getTimeStamp() {
    return this.timeStamp;
  }

  public TipoCanal getTipoReporte() {
    return this.tipoReporte;
  }

  public int getGrdId() {
    return this.grdId;
  }

  public int getLength() {
    return this.length;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public void setTipoReporte(int intReporte) {
    this.tipoReporte = TipoCanal.getTipo(intReporte);
  }

  public void setTipoReporte(TipoCanal tipoReporte) {
    this.tipoReporte = tipoReporte;
  }

  public void setGrdId(int grdId) {
    this.grdId = grdId;
  }

  public void setLength(int length) {
    this.length = length;
  }
  
	public int getNumIndice() {
		return this.numIndice;
	}

	public TipoHistorico getTipoHistorico() {
		return this.tipoHistorico;
	}

	public int getValor() {
		return this.valor;
	}

	public void setNumIndice(int numIndice) {
		this.numIndice = numIndice;
	}

	public void setTipoHistorico(int intHistorico) {
		this.tipoHistorico = TipoHistorico.getTipo(intHistorico);
	}

	public void setTipoHistorico(TipoHistorico tipoHistorico) {
		this.tipoHistorico = tipoHistorico;
	}

	public void setValor(int valor) {
		this.valor = valor;
	}
}
