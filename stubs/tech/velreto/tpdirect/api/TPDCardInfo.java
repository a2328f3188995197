/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.api;

/** What the server tells of a paid card; the stand-in never gets one. */
public class TPDCardInfo {
}
