/*
 * Column descriptors for the server_info table, one DBFlow Property per ServerInfoRecord column.
 * propertyByName maps a column name to its descriptor for ServerInfoAdapter.getProperty and for
 * the content-provider converter. allColumns lists the descriptors in the same order as the insert
 * statement's placeholders.
 */
package env.db.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class ServerInfoTable {
  /**
   * Lets content-provider code resolve column names through the same lookup as propertyByName.
   */
  private static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"}) public IProperty fromName(String propertyName) {
      return ServerInfoTable.propertyByName(propertyName);
    }
  };

  /**
   * Primary Keys
   */
  public static final Property<String> modulePackageName = new Property<String>(ServerInfoRecord.class,"modulePackageName");

  public static final Property<String> tag = new Property<String>(ServerInfoRecord.class,"tag");

  /**
   * Columns
   */
  public static final Property<String> defaultServerUrl = new Property<String>(ServerInfoRecord.class,"defaultServerUrl");

  public static final Property<String> apiServerUrl = new Property<String>(ServerInfoRecord.class,"apiServerUrl");

  public static final Property<String> authServerUrl = new Property<String>(ServerInfoRecord.class,"authServerUrl");

  public static final Property<String> tcpServer = new Property<String>(ServerInfoRecord.class,"tcpServer");

  public static final IntProperty tcpPort = new IntProperty(ServerInfoRecord.class,"tcpPort");

  public static BaseProperty propertyByName(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both tag and `tag` reach the "`tag`" case.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`modulePackageName`":
      {
        return modulePackageName;
      }
      case "`tag`":
      {
        return tag;
      }
      case "`defaultServerUrl`":
      {
        return defaultServerUrl;
      }
      case "`apiServerUrl`":
      {
        return apiServerUrl;
      }
      case "`authServerUrl`":
      {
        return authServerUrl;
      }
      case "`tcpServer`":
      {
        return tcpServer;
      }
      case "`tcpPort`":
      {
        return tcpPort;
      }
      default:
      // Any name not listed, including one spelled with different letter case, throws rather than
      // returning null.
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  public static final IProperty[] allColumns() {
    // The order must match the INSERT column order in ServerInfoAdapter: key columns first,
    // tcpPort last.
    return new IProperty[] {modulePackageName, tag, defaultServerUrl, apiServerUrl, authServerUrl, tcpServer, tcpPort};
  }
}
