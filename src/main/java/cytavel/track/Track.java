package cytavel.track;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public final class Track {
    private static Descriptors.FileDescriptor fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u000btrack.proto\u0012\u000fhellobike.track\"\u0085\u0005\n\nTrackModel\u0012\u0011\n\tsessionId\u0018\u0001 \u0001(\t\u0012\u0012\n\nsequenceId\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007eventId\u0018\u0003 \u0001(\t\u0012K\n\u0010detailProperties\u0018\u0004 \u0003(\u000b21.hellobike.track.TrackModel.DetailPropertiesEntry\u00121\n\u0003utm\u0018\u0005 \u0003(\u000b2$.hellobike.track.TrackModel.UtmEntry\u00121\n\u0003ptm\u0018\u0006 \u0003(\u000b2$.hellobike.track.TrackModel.PtmEntry\u0012C\n\fbusinessInfo\u0018\u0007 \u0003(\u000b2-.hellobike.track.TrackModel.BusinessInfoEntry\u0012I\n\u000fextraProperties\u0018\b \u0003(\u000b20.hellobike.track.TrackModel.ExtraPropertiesEntry\u001a7\n\u0015DetailPropertiesEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\u001a*\n\bUtmEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\u001a*\n\bPtmEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\u001a3\n\u0011BusinessInfoEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\u001a6\n\u0014ExtraPropertiesEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001B\u0005\u00a2\u0002\u0002JYb\u0006proto3"}, new Descriptors.FileDescriptor[0]);
    private static final Descriptors.Descriptor trackModelDescriptor = (Descriptors.Descriptor) getFileDescriptor().getMessageTypes().get(0);
    private static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(trackModelDescriptor, new String[]{"SessionId", "SequenceId", "EventId", "DetailProperties", "Utm", "Ptm", "BusinessInfo", "ExtraProperties"});
    private static final Descriptors.Descriptor detailPropertiesEntryDescriptor;
    private static final Descriptors.Descriptor utmEntryDescriptor;
    private static final Descriptors.Descriptor ptmEntryDescriptor;
    private static final Descriptors.Descriptor businessInfoEntryDescriptor;
    private static final Descriptors.Descriptor extraPropertiesEntryDescriptor;

    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    public static final class TrackModel extends GeneratedMessageV3 implements TrackModelOrBuilder {
        public static final int BUSINESSINFO_FIELD_NUMBER = 7;
        public static final int DETAILPROPERTIES_FIELD_NUMBER = 4;
        public static final int EVENTID_FIELD_NUMBER = 3;
        public static final int EXTRAPROPERTIES_FIELD_NUMBER = 8;
        public static final int PTM_FIELD_NUMBER = 6;
        public static final int SEQUENCEID_FIELD_NUMBER = 2;
        public static final int SESSIONID_FIELD_NUMBER = 1;
        public static final int UTM_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0;
        private static final TrackModel DEFAULT_INSTANCE = new TrackModel();
        private static final Parser<TrackModel> PARSER = new AbstractParser<TrackModel>() {
            @Override
            public TrackModel parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TrackModel(input, extensionRegistry);
            }
        };
        private MapField<String, String> businessInfo_;
        private MapField<String, String> detailProperties_;
        private volatile Object eventId_;
        private MapField<String, String> extraProperties_;
        private byte memoizedIsInitialized;
        private MapField<String, String> ptm_;
        private volatile Object sequenceId_;
        private volatile Object sessionId_;
        private MapField<String, String> utm_;

        private TrackModel(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TrackModel() {
            this.memoizedIsInitialized = -1;
            this.sessionId_ = "";
            this.sequenceId_ = "";
            this.eventId_ = "";
        }

        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new TrackModel();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TrackModel(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite != null) {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;
                // bits mark which map fields have already been created during this parse
                int mutableBits = 0;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                this.sessionId_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 18) {
                                this.sequenceId_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.eventId_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 34) {
                                if ((mutableBits & 1) == 0) {
                                    this.detailProperties_ = MapField.newMapField(DetailPropertiesEntryDefault.defaultEntry);
                                    mutableBits |= 1;
                                }
                                MapEntry<String, String> mapEntry = (MapEntry) codedInputStream.readMessage(DetailPropertiesEntryDefault.defaultEntry.getParserForType(), extensionRegistryLite);
                                this.detailProperties_.getMutableMap().put(mapEntry.getKey(), mapEntry.getValue());
                            } else if (readTag == 42) {
                                if ((mutableBits & 2) == 0) {
                                    this.utm_ = MapField.newMapField(UtmEntryDefault.defaultEntry);
                                    mutableBits |= 2;
                                }
                                MapEntry<String, String> mapEntry2 = (MapEntry) codedInputStream.readMessage(UtmEntryDefault.defaultEntry.getParserForType(), extensionRegistryLite);
                                this.utm_.getMutableMap().put(mapEntry2.getKey(), mapEntry2.getValue());
                            } else if (readTag == 50) {
                                if ((mutableBits & 4) == 0) {
                                    this.ptm_ = MapField.newMapField(PtmEntryDefault.defaultEntry);
                                    mutableBits |= 4;
                                }
                                MapEntry<String, String> mapEntry3 = (MapEntry) codedInputStream.readMessage(PtmEntryDefault.defaultEntry.getParserForType(), extensionRegistryLite);
                                this.ptm_.getMutableMap().put(mapEntry3.getKey(), mapEntry3.getValue());
                            } else if (readTag == 58) {
                                if ((mutableBits & 8) == 0) {
                                    this.businessInfo_ = MapField.newMapField(BusinessInfoEntryDefault.defaultEntry);
                                    mutableBits |= 8;
                                }
                                MapEntry<String, String> mapEntry4 = (MapEntry) codedInputStream.readMessage(BusinessInfoEntryDefault.defaultEntry.getParserForType(), extensionRegistryLite);
                                this.businessInfo_.getMutableMap().put(mapEntry4.getKey(), mapEntry4.getValue());
                            } else if (readTag == 66) {
                                if ((mutableBits & 16) == 0) {
                                    this.extraProperties_ = MapField.newMapField(ExtraPropertiesEntryDefault.defaultEntry);
                                    mutableBits |= 16;
                                }
                                MapEntry<String, String> mapEntry5 = (MapEntry) codedInputStream.readMessage(ExtraPropertiesEntryDefault.defaultEntry.getParserForType(), extensionRegistryLite);
                                this.extraProperties_.getMutableMap().put(mapEntry5.getKey(), mapEntry5.getValue());
                            } else if (!parseUnknownField(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
            } else {
                throw new NullPointerException();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Track.trackModelDescriptor;
        }

        @Override
        protected MapField internalGetMapField(int fieldNumber) {
            switch (fieldNumber) {
                case 4:
                    return internalGetDetailProperties();
                case 5:
                    return internalGetUtm();
                case 6:
                    return internalGetPtm();
                case 7:
                    return internalGetBusinessInfo();
                case 8:
                    return internalGetExtraProperties();
                default:
                    throw new RuntimeException("Invalid map field number: " + fieldNumber);
            }
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return Track.fieldAccessorTable.ensureFieldAccessorsInitialized(TrackModel.class, TrackModelBuilder.class);
        }

        public String getSessionId() {
            Object obj = this.sessionId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.sessionId_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getSessionIdBytes() {
            Object obj = this.sessionId_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sessionId_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getSequenceId() {
            Object obj = this.sequenceId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.sequenceId_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getSequenceIdBytes() {
            Object obj = this.sequenceId_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.sequenceId_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public String getEventId() {
            Object obj = this.eventId_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.eventId_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getEventIdBytes() {
            Object obj = this.eventId_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.eventId_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        private MapField<String, String> internalGetDetailProperties() {
            MapField<String, String> mapField = this.detailProperties_;
            if (mapField == null) {
                return MapField.emptyMapField(DetailPropertiesEntryDefault.defaultEntry);
            }
            return mapField;
        }

        public int getDetailPropertiesCount() {
            return internalGetDetailProperties().getMap().size();
        }

        public boolean containsDetailProperties(String key) {
            if (key != null) {
                return internalGetDetailProperties().getMap().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getDetailProperties() {
            return getDetailPropertiesMap();
        }

        public Map<String, String> getDetailPropertiesMap() {
            return internalGetDetailProperties().getMap();
        }

        public String getDetailPropertiesOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetDetailProperties().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            throw new NullPointerException();
        }

        public String getDetailPropertiesOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetDetailProperties().getMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        private MapField<String, String> internalGetUtm() {
            MapField<String, String> mapField = this.utm_;
            if (mapField == null) {
                return MapField.emptyMapField(UtmEntryDefault.defaultEntry);
            }
            return mapField;
        }

        public int getUtmCount() {
            return internalGetUtm().getMap().size();
        }

        public boolean containsUtm(String key) {
            if (key != null) {
                return internalGetUtm().getMap().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getUtm() {
            return getUtmMap();
        }

        public Map<String, String> getUtmMap() {
            return internalGetUtm().getMap();
        }

        public String getUtmOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetUtm().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            throw new NullPointerException();
        }

        public String getUtmOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetUtm().getMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        private MapField<String, String> internalGetPtm() {
            MapField<String, String> mapField = this.ptm_;
            if (mapField == null) {
                return MapField.emptyMapField(PtmEntryDefault.defaultEntry);
            }
            return mapField;
        }

        public int getPtmCount() {
            return internalGetPtm().getMap().size();
        }

        public boolean containsPtm(String key) {
            if (key != null) {
                return internalGetPtm().getMap().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getPtm() {
            return getPtmMap();
        }

        public Map<String, String> getPtmMap() {
            return internalGetPtm().getMap();
        }

        public String getPtmOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetPtm().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            throw new NullPointerException();
        }

        public String getPtmOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetPtm().getMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        private MapField<String, String> internalGetBusinessInfo() {
            MapField<String, String> mapField = this.businessInfo_;
            if (mapField == null) {
                return MapField.emptyMapField(BusinessInfoEntryDefault.defaultEntry);
            }
            return mapField;
        }

        public int getBusinessInfoCount() {
            return internalGetBusinessInfo().getMap().size();
        }

        public boolean containsBusinessInfo(String key) {
            if (key != null) {
                return internalGetBusinessInfo().getMap().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getBusinessInfo() {
            return getBusinessInfoMap();
        }

        public Map<String, String> getBusinessInfoMap() {
            return internalGetBusinessInfo().getMap();
        }

        public String getBusinessInfoOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetBusinessInfo().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            throw new NullPointerException();
        }

        public String getBusinessInfoOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetBusinessInfo().getMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        private MapField<String, String> internalGetExtraProperties() {
            MapField<String, String> mapField = this.extraProperties_;
            if (mapField == null) {
                return MapField.emptyMapField(ExtraPropertiesEntryDefault.defaultEntry);
            }
            return mapField;
        }

        public int getExtraPropertiesCount() {
            return internalGetExtraProperties().getMap().size();
        }

        public boolean containsExtraProperties(String key) {
            if (key != null) {
                return internalGetExtraProperties().getMap().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getExtraProperties() {
            return getExtraPropertiesMap();
        }

        public Map<String, String> getExtraPropertiesMap() {
            return internalGetExtraProperties().getMap();
        }

        public String getExtraPropertiesOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetExtraProperties().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            throw new NullPointerException();
        }

        public String getExtraPropertiesOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetExtraProperties().getMap();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        @Override
        public final boolean isInitialized() {
            byte memoized = this.memoizedIsInitialized;
            if (memoized == 1) {
                return true;
            }
            if (memoized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getSessionIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.eventId_);
            }
            GeneratedMessageV3.serializeStringMapTo(output, internalGetDetailProperties(), DetailPropertiesEntryDefault.defaultEntry, 4);
            GeneratedMessageV3.serializeStringMapTo(output, internalGetUtm(), UtmEntryDefault.defaultEntry, 5);
            GeneratedMessageV3.serializeStringMapTo(output, internalGetPtm(), PtmEntryDefault.defaultEntry, 6);
            GeneratedMessageV3.serializeStringMapTo(output, internalGetBusinessInfo(), BusinessInfoEntryDefault.defaultEntry, 7);
            GeneratedMessageV3.serializeStringMapTo(output, internalGetExtraProperties(), ExtraPropertiesEntryDefault.defaultEntry, 8);
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int i = 0;
            if (!getSessionIdBytes().isEmpty()) {
                i = 0 + GeneratedMessageV3.computeStringSize(1, this.sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                i += GeneratedMessageV3.computeStringSize(2, this.sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                i += GeneratedMessageV3.computeStringSize(3, this.eventId_);
            }
            for (Map.Entry<String, String> entry : internalGetDetailProperties().getMap().entrySet()) {
                i += CodedOutputStream.computeMessageSize(4, DetailPropertiesEntryDefault.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build());
            }
            for (Map.Entry<String, String> entry2 : internalGetUtm().getMap().entrySet()) {
                i += CodedOutputStream.computeMessageSize(5, UtmEntryDefault.defaultEntry.newBuilderForType().setKey(entry2.getKey()).setValue(entry2.getValue()).build());
            }
            for (Map.Entry<String, String> entry3 : internalGetPtm().getMap().entrySet()) {
                i += CodedOutputStream.computeMessageSize(6, PtmEntryDefault.defaultEntry.newBuilderForType().setKey(entry3.getKey()).setValue(entry3.getValue()).build());
            }
            for (Map.Entry<String, String> entry4 : internalGetBusinessInfo().getMap().entrySet()) {
                i += CodedOutputStream.computeMessageSize(7, BusinessInfoEntryDefault.defaultEntry.newBuilderForType().setKey(entry4.getKey()).setValue(entry4.getValue()).build());
            }
            for (Map.Entry<String, String> entry5 : internalGetExtraProperties().getMap().entrySet()) {
                i += CodedOutputStream.computeMessageSize(8, ExtraPropertiesEntryDefault.defaultEntry.newBuilderForType().setKey(entry5.getKey()).setValue(entry5.getValue()).build());
            }
            int serializedSize = i + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TrackModel)) {
                return super.equals(obj);
            }
            TrackModel trackModel = (TrackModel) obj;
            return (((((((getSessionId().equals(trackModel.getSessionId())) && getSequenceId().equals(trackModel.getSequenceId())) && getEventId().equals(trackModel.getEventId())) && internalGetDetailProperties().equals(trackModel.internalGetDetailProperties())) && internalGetUtm().equals(trackModel.internalGetUtm())) && internalGetPtm().equals(trackModel.internalGetPtm())) && internalGetBusinessInfo().equals(trackModel.internalGetBusinessInfo())) && internalGetExtraProperties().equals(trackModel.internalGetExtraProperties()) && this.unknownFields.equals(trackModel.unknownFields);
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = ((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getSessionId().hashCode()) * 37) + 2) * 53) + getSequenceId().hashCode();
            hashCode = (((hashCode * 37) + 3) * 53) + getEventId().hashCode();
            if (!internalGetDetailProperties().getMap().isEmpty()) {
                hashCode = (((hashCode * 37) + 4) * 53) + internalGetDetailProperties().hashCode();
            }
            if (!internalGetUtm().getMap().isEmpty()) {
                hashCode = (((hashCode * 37) + 5) * 53) + internalGetUtm().hashCode();
            }
            if (!internalGetPtm().getMap().isEmpty()) {
                hashCode = (((hashCode * 37) + 6) * 53) + internalGetPtm().hashCode();
            }
            if (!internalGetBusinessInfo().getMap().isEmpty()) {
                hashCode = (((hashCode * 37) + 7) * 53) + internalGetBusinessInfo().hashCode();
            }
            if (!internalGetExtraProperties().getMap().isEmpty()) {
                hashCode = (((hashCode * 37) + 8) * 53) + internalGetExtraProperties().hashCode();
            }
            int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public static TrackModel parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static TrackModel parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static TrackModel parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static TrackModel parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static TrackModel parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static TrackModel parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static TrackModel parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static TrackModel parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static TrackModel parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static TrackModel parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static TrackModel parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TrackModel parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public TrackModelBuilder newBuilderForType() {
            return newBuilder();
        }

        public static TrackModelBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TrackModelBuilder newBuilder(TrackModel trackModel) {
            return DEFAULT_INSTANCE.toBuilder().mergeModel(trackModel);
        }

        @Override
        public TrackModelBuilder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new TrackModelBuilder();
            }
            return new TrackModelBuilder().mergeModel(this);
        }

        @Override
        protected TrackModelBuilder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new TrackModelBuilder(parent);
        }

        public static TrackModel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TrackModel> parser() {
            return PARSER;
        }

        @Override
        public Parser<TrackModel> getParserForType() {
            return PARSER;
        }

        @Override
        public TrackModel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class TrackModelBuilder extends GeneratedMessageV3.Builder<TrackModelBuilder> implements TrackModelOrBuilder {
            private MapField<String, String> businessInfoProperties;
            private MapField<String, String> detailProperties;
            private Object eventId;
            private MapField<String, String> extraProperties;
            private MapField<String, String> ptmProperties;
            private Object sequenceId;
            private Object sessionId;
            private MapField<String, String> utmProperties;

            @Override
            protected MapField internalGetMapField(int fieldNumber) {
                switch (fieldNumber) {
                    case 4:
                        return internalGetDetailProperties();
                    case 5:
                        return internalGetUtm();
                    case 6:
                        return internalGetPtm();
                    case 7:
                        return internalGetBusinessInfo();
                    case 8:
                        return internalGetExtraProperties();
                    default:
                        throw new RuntimeException("Invalid map field number: " + fieldNumber);
                }
            }

            @Override
            protected MapField internalGetMutableMapField(int fieldNumber) {
                switch (fieldNumber) {
                    case 4:
                        return internalGetMutableDetailProperties();
                    case 5:
                        return internalGetMutableUtm();
                    case 6:
                        return internalGetMutablePtm();
                    case 7:
                        return internalGetMutableBusinessInfo();
                    case 8:
                        return internalGetMutableExtraProperties();
                    default:
                        throw new RuntimeException("Invalid map field number: " + fieldNumber);
                }
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return Track.fieldAccessorTable.ensureFieldAccessorsInitialized(TrackModel.class, TrackModelBuilder.class);
            }

            private TrackModelBuilder() {
                this.sessionId = "";
                this.sequenceId = "";
                this.eventId = "";
                maybeForceBuilderInitialization();
            }

            private TrackModelBuilder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.sessionId = "";
                this.sequenceId = "";
                this.eventId = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    // this message has no nested message fields to build eagerly
                }
            }

            @Override
            public TrackModelBuilder clear() {
                super.clear();
                this.sessionId = "";
                this.sequenceId = "";
                this.eventId = "";
                internalGetMutableDetailProperties().clear();
                internalGetMutableUtm().clear();
                internalGetMutablePtm().clear();
                internalGetMutableBusinessInfo().clear();
                internalGetMutableExtraProperties().clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return Track.trackModelDescriptor;
            }

            @Override
            public TrackModel getDefaultInstanceForType() {
                return TrackModel.getDefaultInstance();
            }

            @Override
            public TrackModel build() {
                TrackModel result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            @Override
            public TrackModel buildPartial() {
                TrackModel result = new TrackModel(this);
                result.sessionId_ = this.sessionId;
                result.sequenceId_ = this.sequenceId;
                result.eventId_ = this.eventId;
                result.detailProperties_ = internalGetDetailProperties();
                result.detailProperties_.makeImmutable();
                result.utm_ = internalGetUtm();
                result.utm_.makeImmutable();
                result.ptm_ = internalGetPtm();
                result.ptm_.makeImmutable();
                result.businessInfo_ = internalGetBusinessInfo();
                result.businessInfo_.makeImmutable();
                result.extraProperties_ = internalGetExtraProperties();
                result.extraProperties_.makeImmutable();
                onBuilt();
                return result;
            }

            @Override
            public TrackModelBuilder clone() {
                return (TrackModelBuilder) super.clone();
            }

            @Override
            public TrackModelBuilder setField(Descriptors.FieldDescriptor field, Object value) {
                return (TrackModelBuilder) super.setField(field, value);
            }

            @Override
            public TrackModelBuilder clearField(Descriptors.FieldDescriptor field) {
                return (TrackModelBuilder) super.clearField(field);
            }

            @Override
            public TrackModelBuilder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (TrackModelBuilder) super.clearOneof(oneof);
            }

            @Override
            public TrackModelBuilder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (TrackModelBuilder) super.setRepeatedField(field, index, value);
            }

            @Override
            public TrackModelBuilder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (TrackModelBuilder) super.addRepeatedField(field, value);
            }

            @Override
            public TrackModelBuilder mergeFrom(Message other) {
                if (other instanceof TrackModel) {
                    return mergeModel((TrackModel) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public TrackModelBuilder mergeModel(TrackModel other) {
                if (other != TrackModel.getDefaultInstance()) {
                    if (!other.getSessionId().isEmpty()) {
                        this.sessionId = other.sessionId_;
                        onChanged();
                    }
                    if (!other.getSequenceId().isEmpty()) {
                        this.sequenceId = other.sequenceId_;
                        onChanged();
                    }
                    if (!other.getEventId().isEmpty()) {
                        this.eventId = other.eventId_;
                        onChanged();
                    }
                    internalGetMutableDetailProperties().mergeFrom(other.internalGetDetailProperties());
                    internalGetMutableUtm().mergeFrom(other.internalGetUtm());
                    internalGetMutablePtm().mergeFrom(other.internalGetPtm());
                    internalGetMutableBusinessInfo().mergeFrom(other.internalGetBusinessInfo());
                    internalGetMutableExtraProperties().mergeFrom(other.internalGetExtraProperties());
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public TrackModelBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TrackModel unfinishedMessage = null;
                TrackModel parsedMessage;
                try {
                    try {
                        parsedMessage = (TrackModel) TrackModel.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        unfinishedMessage = (TrackModel) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (unfinishedMessage != null) {
                        mergeModel(unfinishedMessage);
                    }
                    throw th;
                }
                if (parsedMessage != null) {
                    mergeModel(parsedMessage);
                }
                return this;
            }

            private MapField<String, String> internalGetDetailProperties() {
                MapField<String, String> mapField = this.detailProperties;
                if (mapField == null) {
                    return MapField.emptyMapField(DetailPropertiesEntryDefault.defaultEntry);
                }
                return mapField;
            }

            private MapField<String, String> internalGetMutableDetailProperties() {
                onChanged();
                if (this.detailProperties == null) {
                    this.detailProperties = MapField.newMapField(DetailPropertiesEntryDefault.defaultEntry);
                }
                if (!this.detailProperties.isMutable()) {
                    this.detailProperties = this.detailProperties.copy();
                }
                return this.detailProperties;
            }

            private MapField<String, String> internalGetUtm() {
                MapField<String, String> mapField = this.utmProperties;
                if (mapField == null) {
                    return MapField.emptyMapField(UtmEntryDefault.defaultEntry);
                }
                return mapField;
            }

            private MapField<String, String> internalGetMutableUtm() {
                onChanged();
                if (this.utmProperties == null) {
                    this.utmProperties = MapField.newMapField(UtmEntryDefault.defaultEntry);
                }
                if (!this.utmProperties.isMutable()) {
                    this.utmProperties = this.utmProperties.copy();
                }
                return this.utmProperties;
            }

            private MapField<String, String> internalGetPtm() {
                MapField<String, String> mapField = this.ptmProperties;
                if (mapField == null) {
                    return MapField.emptyMapField(PtmEntryDefault.defaultEntry);
                }
                return mapField;
            }

            private MapField<String, String> internalGetMutablePtm() {
                onChanged();
                if (this.ptmProperties == null) {
                    this.ptmProperties = MapField.newMapField(PtmEntryDefault.defaultEntry);
                }
                if (!this.ptmProperties.isMutable()) {
                    this.ptmProperties = this.ptmProperties.copy();
                }
                return this.ptmProperties;
            }

            private MapField<String, String> internalGetBusinessInfo() {
                MapField<String, String> mapField = this.businessInfoProperties;
                if (mapField == null) {
                    return MapField.emptyMapField(BusinessInfoEntryDefault.defaultEntry);
                }
                return mapField;
            }

            private MapField<String, String> internalGetMutableBusinessInfo() {
                onChanged();
                if (this.businessInfoProperties == null) {
                    this.businessInfoProperties = MapField.newMapField(BusinessInfoEntryDefault.defaultEntry);
                }
                if (!this.businessInfoProperties.isMutable()) {
                    this.businessInfoProperties = this.businessInfoProperties.copy();
                }
                return this.businessInfoProperties;
            }

            private MapField<String, String> internalGetExtraProperties() {
                MapField<String, String> mapField = this.extraProperties;
                if (mapField == null) {
                    return MapField.emptyMapField(ExtraPropertiesEntryDefault.defaultEntry);
                }
                return mapField;
            }

            private MapField<String, String> internalGetMutableExtraProperties() {
                onChanged();
                if (this.extraProperties == null) {
                    this.extraProperties = MapField.newMapField(ExtraPropertiesEntryDefault.defaultEntry);
                }
                if (!this.extraProperties.isMutable()) {
                    this.extraProperties = this.extraProperties.copy();
                }
                return this.extraProperties;
            }

            @Override
            public final TrackModelBuilder setUnknownFields(UnknownFieldSet unknownFields) {
                return (TrackModelBuilder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final TrackModelBuilder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (TrackModelBuilder) super.mergeUnknownFields(unknownFields);
            }
        }

        private static final class DetailPropertiesEntryDefault {
            static final MapEntry<String, String> defaultEntry;

            private DetailPropertiesEntryDefault() {
            }

            static {
                Descriptors.Descriptor descriptor = Track.detailPropertiesEntryDescriptor;
                WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
                defaultEntry = MapEntry.newDefaultInstance(descriptor, fieldType, "", fieldType, "");
            }
        }

        private static final class UtmEntryDefault {
            static final MapEntry<String, String> defaultEntry;

            private UtmEntryDefault() {
            }

            static {
                Descriptors.Descriptor descriptor = Track.utmEntryDescriptor;
                WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
                defaultEntry = MapEntry.newDefaultInstance(descriptor, fieldType, "", fieldType, "");
            }
        }

        private static final class PtmEntryDefault {
            static final MapEntry<String, String> defaultEntry;

            private PtmEntryDefault() {
            }

            static {
                Descriptors.Descriptor descriptor = Track.ptmEntryDescriptor;
                WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
                defaultEntry = MapEntry.newDefaultInstance(descriptor, fieldType, "", fieldType, "");
            }
        }

        private static final class BusinessInfoEntryDefault {
            static final MapEntry<String, String> defaultEntry;

            private BusinessInfoEntryDefault() {
            }

            static {
                Descriptors.Descriptor descriptor = Track.businessInfoEntryDescriptor;
                WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
                defaultEntry = MapEntry.newDefaultInstance(descriptor, fieldType, "", fieldType, "");
            }
        }

        private static final class ExtraPropertiesEntryDefault {
            static final MapEntry<String, String> defaultEntry;

            private ExtraPropertiesEntryDefault() {
            }

            static {
                Descriptors.Descriptor descriptor = Track.extraPropertiesEntryDescriptor;
                WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
                defaultEntry = MapEntry.newDefaultInstance(descriptor, fieldType, "", fieldType, "");
            }
        }
    }

    public interface TrackModelOrBuilder extends MessageOrBuilder {
    }

    static {
        // the accessor tables of the map entry types are built but not kept
        Descriptors.Descriptor descriptor = trackModelDescriptor.getNestedTypes().get(0);
        detailPropertiesEntryDescriptor = descriptor;
        new GeneratedMessageV3.FieldAccessorTable(descriptor, new String[]{"Key", "Value"});
        Descriptors.Descriptor descriptor2 = trackModelDescriptor.getNestedTypes().get(1);
        utmEntryDescriptor = descriptor2;
        new GeneratedMessageV3.FieldAccessorTable(descriptor2, new String[]{"Key", "Value"});
        Descriptors.Descriptor descriptor3 = trackModelDescriptor.getNestedTypes().get(2);
        ptmEntryDescriptor = descriptor3;
        new GeneratedMessageV3.FieldAccessorTable(descriptor3, new String[]{"Key", "Value"});
        Descriptors.Descriptor descriptor4 = trackModelDescriptor.getNestedTypes().get(3);
        businessInfoEntryDescriptor = descriptor4;
        new GeneratedMessageV3.FieldAccessorTable(descriptor4, new String[]{"Key", "Value"});
        Descriptors.Descriptor descriptor5 = trackModelDescriptor.getNestedTypes().get(4);
        extraPropertiesEntryDescriptor = descriptor5;
        new GeneratedMessageV3.FieldAccessorTable(descriptor5, new String[]{"Key", "Value"});
    }
}
